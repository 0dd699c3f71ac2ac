package com.cyrinor.common.encryption.capi;

import java.security.Key;

/**
 * One encryption setting: the ID of a passphrase, its key and the algorithm used with it.
 */
public class EncryptionConfig
{
    private final Key key;
    private final String id;
    private final String algorithm;
    private final boolean isDefault;

    public EncryptionConfig(Key key, String id, String algorithm, boolean isDefault)
    {
        this.key = key;
        this.id = id;
        this.algorithm = algorithm;
        this.isDefault = isDefault;
    }

    public Key getKey()
    {
        return key;
    }

    public String getId()
    {
        return id;
    }

    public String getAlgorithm()
    {
        return algorithm;
    }

    /**
     * @return true if new values are encrypted with this setting
     */
    public boolean isDefault()
    {
        return isDefault;
    }
}
