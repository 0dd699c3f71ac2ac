/*
 * Builds a password preference reader for the organization domain of the current request, read
 * from the pipeline dictionary entry "CurrentOrganization:Domain"; every call makes a new reader.
 */
package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.user.PasswordPreferenceReader;
import com.cyrinor.beehive.core.capi.user.PasswordPreferenceReaderProvider;

public class PasswordPreferenceReaderProviderImpl implements PasswordPreferenceReaderProvider
{
    /**
     * The login expression preference is the one whose presence marks which domain holds the
     * rules.
     */
    private static final String PASSWORD_VALIDATION_PREFERENCE_NAME = UserCredentialConstants.PASSWORD_LOGIN_EXPRESSION;

    /**{@inheritDoc}*/
    @Override
    public PasswordPreferenceReader getPasswordPreferences()
    {
        Domain domain = (Domain)Request.getCurrent().getPipelineDictionary()
                        .get("CurrentOrganization:Domain");

        return new PasswordPreferenceReaderImpl(domain, PASSWORD_VALIDATION_PREFERENCE_NAME);
    }
}
