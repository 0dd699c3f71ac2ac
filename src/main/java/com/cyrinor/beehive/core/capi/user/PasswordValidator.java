package com.cyrinor.beehive.core.capi.user;

import com.cyrinor.beehive.core.capi.common.Provider;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.profile.Credentials;

/**
 * An interface to be fulfilled by classes that validate password
 * information for an account.
 *
 * @see PasswordConfigurationMgr
 */
public interface PasswordValidator extends Provider
{

    /**
     * Validates the password.
     *
     * @param login         The login name of the account.
     * @param password      The password to validate.
     * @param confirm       The confirmation of the password.
     * @param domain        The domain the user will belong to.
     *
     * @return 				Result providing information about any errors that occurred.
     *        				In case of an error it contains the error identifier and
     *         				an optional validation rule. If there is no error the contained
     *         				error identifier is <code>null</code>.
     */
    public PasswordValidationResult validatePassword(String login, String password, String confirm, Domain domain );

    /**
     * Notifies the password validator component about a password has been changed (e.g. a password reminder question has
     * been implemented in that case)
     *
     * @param password         The new password.
     * @param userCredentials  The credentials of the account for which the password has been changed
     */
    public void passwordChangedHook( String password, Credentials userCredentials );

}
