package com.cyrinor.beehive.core.capi.user;

/**
 * Indicates that the specified login name is invalid.
 * @see PasswordValidator
 * @see PasswordConfigurationMgr
 */
public class InvalidLoginException extends AuthenticationException
{
    /**
     * The InvalidLoginException for general use.
     */
    public InvalidLoginException()
    {
        // The empty message means getMessage() returns "" rather than null, as in
        // AuthenticationException.
        this("");
    }

    /**
     * Creates a <code>InvalidLoginException</code> with additional informations.
     * 
     * @param msg Inofrmation describing the exception.
     */
    public InvalidLoginException(String msg)
    {
        super(msg);
    }
}
