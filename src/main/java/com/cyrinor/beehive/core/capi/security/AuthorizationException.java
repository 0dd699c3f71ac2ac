package com.cyrinor.beehive.core.capi.security;

/**
 * This exception is thrown, when an user tries to access a
 * blocked resource.
 *
 */
public class AuthorizationException extends Exception
{
    /**
     * Creates a new AuthorizationException with an empty message.
     */
    public AuthorizationException()
    {
        // Uses an empty message instead of null, so getMessage() on an instance built this way
        // never returns null.
        this("");
    }

    /**
     * Creates a new AuthorizationException.
     *
     * @param aMessage the message of this exception
     */
    public AuthorizationException(String aMessage)
    {
        super(aMessage);
    }
}
