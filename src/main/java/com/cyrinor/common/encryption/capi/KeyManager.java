package com.cyrinor.common.encryption.capi;

import java.security.Key;

/**
 * Holds the secret keys of the server in a key store, by alias.
 */
public interface KeyManager
{
    /**
     * @param alias the alias of a key
     * @return the key, or null if the store holds none of that alias
     * @throws IllegalArgumentException if the key cannot be read
     */
    Key getKey(String alias) throws IllegalArgumentException;

    /**
     * Creates a new random key for the given algorithm and keeps it under the alias, replacing any key of
     * that alias. {@link #saveKeys()} stores it.
     */
    void addKey(String alias, String algorithm);

    /**
     * Writes the keys to the key store file.
     */
    void saveKeys();
}
