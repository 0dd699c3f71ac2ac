package com.cyrinor.common.encryption.capi;

import java.util.Collection;

/**
 * Knows the encryption settings of the server.
 */
public interface EncryptionConfigManager
{
    /**
     * @param id the ID of a passphrase
     * @return its setting, or null if there is none
     */
    EncryptionConfig getEncryptionConfigById(String id);

    /**
     * @return the setting new values are encrypted with, or null if none is configured
     */
    EncryptionConfig getDefaultEncryptionConfig();

    /**
     * @return all settings
     */
    Collection<EncryptionConfig> getEncryptionConfigs();
}
