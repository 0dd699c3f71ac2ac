package com.cyrinor.beehive.core.capi.user;

/**
 * Indicates that the password specified is invalid.
 * @see PasswordValidator
 * @see PasswordConfigurationMgr
 */
public class InvalidPasswordException extends AuthenticationException
{
    /**
     * The InvalidPasswordException for general use.
     */
    public InvalidPasswordException()
    {
        // The empty message means getMessage() returns "" rather than null, as in
        // AuthenticationException.
        this("");
    }

    /**
     * Creates a <code>InvalidPasswordException</code> with additional informations.
     * 
     * @param msg Inofrmation describing the exception.
     */
    public InvalidPasswordException(String msg)
    {
        super(msg);
    }
}
