package com.cyrinor.beehive.core.capi.user;

/**
 * The password preference interface that allows modules to access
 * preferences relevant to password validation.
 * @see PasswordValidator
 * @see PasswordConfigurationMgr
 *
 */
public interface PasswordPreferenceReader
{
    /**
     * Returns a regular expression that defines the valid set of characters
     * for login names.
     * If all preferences related to regular expressions are ignored they can either be null or ".*".
     * 
     * @return The regular expression that defines the valid set of characters for
     *         login names.
     */
    public String getPasswordLoginExpression();

    /**
     * Gets the minimum number of characters a password must contain.
     * 
     * @return The minimum number of characters a password must contain.
     */
    public int getPasswordLoginMinLength();

    /**
     * Gets the maximum number of characters a password must contain.
     * 
     * @return The maximum number of characters a password must contain.
     */
    public int getPasswordLoginMaxLength();
}
