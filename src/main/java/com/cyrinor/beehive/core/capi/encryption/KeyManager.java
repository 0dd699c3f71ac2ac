package com.cyrinor.beehive.core.capi.encryption;

import com.cyrinor.beehive.core.capi.common.Provider;

import java.security.Key;

/**
 * Deprecated. Per the updateKeyStore contract, a failure to persist the keystore comes after
 * callers have finished their work, so callers may catch it without inconsistent results.
 */
@Deprecated
public interface KeyManager
    extends Provider
{

    /**
     * Loads the keys in the beehive configuration directory into the storage
     * of this key manager to use them within the application.
     */
    public abstract void loadKeys();

    /**
     * Returns the stored key.
     * @param alias The name of the key, which should be in the storage.
     * @return the key.
     */
    public abstract Key getKey(String alias);

    /**
     * This method saved the keystore, to persist the changes made. The
     * invoked function may throw an IOException, if it was unable to
     * modify the keystore. As the contexts, which are using this method
     * will already have performed all actions, that are required, the
     * application may catch such an exception without unexpected results.
     *
     */
    public abstract void updateKeyStore();
}
