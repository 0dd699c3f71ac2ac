package com.cyrinor.beehive.core.capi.encryption;

import java.security.Key;

import javax.crypto.SecretKey;

/**
 * EncryptionKey, PassphraseID and Algorithm, utilized for
 * encrypting and decrypting values.
 */
public class EncryptionConfig
{
    /**
     * The encryption key.
     */
    private Key     key;

    /**
     * The ID of the pass phrase, used to generate the key.
     */
    private String  passphraseID;
    /**
     * The algorithm used for encryption.
     */
    private String  algorithm;
    /**
     * Is or should the configuration be default for
     * the entry/field.
     */
    private boolean isDefault;


    /**
     * Creates a new instance.
     * @param aKey The encryption key.
     * @param aPassphraseID The ID of the pass phrase, used to
     * generate the key.
     * @param anAlgorithm The algorithm used for encryption.
     * @param defaultVal Is or should the configuration be default for
     * the entry/field.
     */
    public EncryptionConfig(Key aKey,
                            String aPassphraseID,
                            String anAlgorithm,
                            boolean defaultVal)
    {
        // Values are stored as passed, with no null check and no copy, so each getter returns
        // exactly what was given here or to its setter.
        key          = aKey;
        passphraseID = aPassphraseID;
        algorithm    = anAlgorithm;
        isDefault     = defaultVal;
    }

    /**
     * Returns the encryption key.
     * @return the encryption key.
     */
    public Key getKey()
    {
        return key;
    }

    /**
     * Set a new encryption key.
     * @param aKey The new key, new value for this instance.
     * @return Returns the modified instance.
     */
    public EncryptionConfig setKey(SecretKey aKey)
    {
        // Only a SecretKey is accepted here, although the constructor and getKey use the wider Key
        // type. Returns this so setter calls can be chained.
        key = aKey;
        return this;
    }

    /**
     * Returns the ID of the pass phrase, used to generate the key.
     * @return the ID.
     */
    public String getPassphraseID()
    {
        return passphraseID;
    }

    /**
     * Sets a new passphrase ID.
     * @param aPassphraseID The new passphrase ID, new value for the instance.
     * @return Modified instance.
     */
    public EncryptionConfig setPassphraseID(String aPassphraseID)
    {
        // Returns this for chaining, like the other setters.
        passphraseID = aPassphraseID;
        return this;
    }

    /**
     * Returns the algorithm used for encryption.
     * @return the algorithm.
     */
    public String getAlgorithm()
    {
        return algorithm;
    }

    /**
     * Sets a new  algorithm
     * @param anAlgorithm The new  algorithm
     * @return Return the modified instance.
     */
    public EncryptionConfig setAlgorithm(String anAlgorithm)
    {
        algorithm = anAlgorithm;
        return this;
    }

    /**
     * Returns the if is or should the configuration be default for
     * the entry/field.
     * @return is default configuration.
     */
    public boolean isDefault()
    {
        // True when this configuration is, or is meant to be, the default for the entry or field.
        return isDefault;
    }

    /**
     * Sets whether the configuration is default.
     * @param defaultVal The new default flag
     * @return Return the modified instance.
     */
    public EncryptionConfig setDefault(boolean defaultVal)
    {
        isDefault = defaultVal;
        return this;
    }

}
