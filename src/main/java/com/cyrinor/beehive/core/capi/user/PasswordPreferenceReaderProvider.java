package com.cyrinor.beehive.core.capi.user;

/**
 * The provider for {@link PasswordPreferenceReader} beans.
 *
 */
public interface PasswordPreferenceReaderProvider
{
    /**
     * @return The password preference reader bean.
     */
    public PasswordPreferenceReader getPasswordPreferences();
}
