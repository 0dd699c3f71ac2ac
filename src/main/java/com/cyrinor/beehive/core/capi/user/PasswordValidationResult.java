package com.cyrinor.beehive.core.capi.user;

/**
 * Interface representing an evaluation result for a login name and password.
 *
 * @see PasswordValidator
 */
public interface PasswordValidationResult
{
    /**
     * Checks if a login name and password are valid
     *
     * @return true      if the combination of login name and password is valid, otherwise false
     */
    public boolean isValid();

    /**
     * Gets the resource identifier of the error message if the validation of
     * both login name and password failed.
     *
     * @return resource identifier for the error message
     */
    public String getErrorCode();

    /**
     * Internal compiled description of the rule resulting in the validation error.
     * The content and usage of the string is not defined and up to the implementation (useful for object serialization).
     * 
     * @return the violated rule description
     */
    public String getViolatedRuleDescription();
}
