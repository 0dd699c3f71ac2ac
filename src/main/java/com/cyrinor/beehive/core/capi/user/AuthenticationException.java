package com.cyrinor.beehive.core.capi.user;

/**
 * The base class of all authentication related exceptions.
 * 
 * @see LoginNotUniqueException
 * @see InvalidLoginException
 * @see InvalidPasswordException
 * @see InvalidPasswordReminderException
 */
public abstract class AuthenticationException extends Exception
{
    /**
     * The AuthenticationException for general use.
     */
    public AuthenticationException()
    {
        // The no-arg constructor passes an empty message, so getMessage() returns "" rather than
        // null. All subclasses follow this pattern.
        this("");
    }

    /**
     * Creates a <code>AuthenticationException</code> with additional informations.
     * 
     * @param msg Inofrmation describing the exception.
     */
    public AuthenticationException(String msg)
    {
        super(msg);
    }
}
