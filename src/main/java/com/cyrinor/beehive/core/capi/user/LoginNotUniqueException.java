package com.cyrinor.beehive.core.capi.user;

/**
 * Indicates that the specified login ids were not unique.
 * @see PasswordValidator
 * @see PasswordConfigurationMgr
 */
public class LoginNotUniqueException extends AuthenticationException
{
    /**
     * The LoginNotUniqueException for general use.
     */
    public LoginNotUniqueException()
    {
        // The empty message means getMessage() returns "" rather than null, as in
        // AuthenticationException.
        this("");
    }

    /**
     * Creates a <code>LoginNotUniqueException</code> with additional informations.
     * 
     * @param aMessage Inofrmation describing the exception.
     */
    public LoginNotUniqueException(String aMessage)
    {
        super(aMessage);
    }
}
