/*
 * Exposes one domain's login-password rules (a pattern and minimum and maximum lengths) by handing
 * each getter to a UserCredentialPreferenceHelper built once in the constructor, so all three
 * getters read the same rule domain.
 */
package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.user.PasswordPreferenceReader;

public class PasswordPreferenceReaderImpl implements PasswordPreferenceReader
{
    private UserCredentialPreferenceHelper userCredentialPreferenceHelper;

    public PasswordPreferenceReaderImpl(Domain domain, String ruleMainPreferenceName)
    {
        // The rule domain is fixed here: the helper walks from the given domain along user
        // credential relations to the first domain that defines ruleMainPreferenceName.
        this.userCredentialPreferenceHelper = new UserCredentialPreferenceHelper(domain, ruleMainPreferenceName);
    }

    /**{@inheritDoc}*/
    @Override
    public String getPasswordLoginExpression()
    {
        return this.userCredentialPreferenceHelper.getStringPreference(UserCredentialConstants.PASSWORD_LOGIN_EXPRESSION);
    }

    /**{@inheritDoc}*/
    @Override
    public int getPasswordLoginMinLength()
    {
        // An unset length comes back as -1, and non-numeric text makes the helper throw
        // NumberFormatException.
        return this.userCredentialPreferenceHelper.getIntPreference(UserCredentialConstants.PASSWORD_LOGIN_MIN_LENGTH);
    }

    /**{@inheritDoc}*/
    @Override
    public int getPasswordLoginMaxLength()
    {
        return this.userCredentialPreferenceHelper.getIntPreference(UserCredentialConstants.PASSWORD_LOGIN_MAX_LENGTH);
    }

}
