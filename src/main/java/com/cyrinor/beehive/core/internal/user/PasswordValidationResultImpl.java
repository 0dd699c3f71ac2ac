/*
 * Holds the outcome of one password validation: a null error code means the password passed, while
 * a failure keeps a helper and a preference name so the rule description is only looked up and
 * localized when asked for.
 */
package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.core.capi.user.PasswordValidationResult;

public class PasswordValidationResultImpl implements PasswordValidationResult
{
    private String errorCode;
    private UserCredentialPreferenceHelper preferenceHelper;
    private String ruleDescriptionPreference;
    
    public PasswordValidationResultImpl()
    {
        this.errorCode = null;
    }
    
    /**
     * A non-null errorCode makes the result invalid, and preferenceHelper must then be non-null
     * because getViolatedRuleDescription calls it.
     */
    public PasswordValidationResultImpl(String errorCode, UserCredentialPreferenceHelper preferenceHelper, 
                                        String ruleDescriptionPreference)
    {
        this.errorCode = errorCode;
        this.preferenceHelper = preferenceHelper;
        this.ruleDescriptionPreference = ruleDescriptionPreference;
    }
    
    /**{@inheritDoc}*/
    @Override
    public boolean isValid()
    {
        return (this.errorCode == null);
    }

    /**{@inheritDoc}*/
    @Override
    public String getErrorCode()
    {
        return this.errorCode;
    }

    /**{@inheritDoc}*/
    @Override
    public String getViolatedRuleDescription()
    {
        // This check comes first so a passing result, whose helper is null, never reaches the
        // helper call.
        if (isValid())
        {
            return null;
        }
        return this.preferenceHelper.getLocalizedStringPreference(this.ruleDescriptionPreference);
    }

}
