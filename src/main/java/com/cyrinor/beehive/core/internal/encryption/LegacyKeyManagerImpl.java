package com.cyrinor.beehive.core.internal.encryption;

import com.cyrinor.beehive.core.capi.encryption.KeyManager;

import java.security.Key;

import javax.inject.Inject;

/**
 * A legacy implementation of the KeyManager interface. Delegates to a
 * com.cyrinor.common.encryption.capi.KeyManager.
 */

public class LegacyKeyManagerImpl
    implements KeyManager
{
    /**
     * The injected key manager all key lookups are delegated to.
     */
    @Inject
    com.cyrinor.common.encryption.capi.KeyManager delegate;


    /**
     * Does not do anything.
     */
    @Override
    public void loadKeys()
    {
    }

    @Override
    public Key getKey(String alias)
    {
        // This class holds no key state. Every lookup goes to the injected common KeyManager.
        return delegate.getKey(alias);
    }

    /**
     * Not supported; always throws an UnsupportedOperationException.
     */
    @Override
    public void updateKeyStore()
    {
        // Callers must expect this exception; the keystore cannot be changed through this
        // interface.
        throw new UnsupportedOperationException(
                        "Updating the keystore inside the deployed server is no longer supported.");
    }
}
