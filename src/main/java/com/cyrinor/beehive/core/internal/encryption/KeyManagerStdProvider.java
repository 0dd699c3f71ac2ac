/*
 * Builds the common KeyManager from the server configuration. It resolves the keystore file and
 * the random file from two properties, each falling back to a file in the shared directory's
 * system/config/cluster folder. The returned KeyManagerImpl is an anonymous subclass that caches
 * getKey results per alias. addKey and saveKeys empty that cache first, so later lookups go back
 * to the superclass.
 */
package com.cyrinor.beehive.core.internal.encryption;

import com.google.inject.Provider;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ServerConfiguration;
import com.cyrinor.common.encryption.capi.KeyManager;
import com.cyrinor.common.encryption.internal.KeyManagerImpl;

import java.security.Key;
import java.util.Collections;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * This is a provider for the common KeyManager.
 */
public class KeyManagerStdProvider
    implements Provider<KeyManager>
{
    /**
     * The server configuration
     */
    @Inject
    @ServerConfiguration
    Configuration configuration;

    @Override
    public KeyManager get()
    {

        // store these files in a place where everybody can access them:
        // the cluster directory

        String keystoreFilename = configuration.getString("cyrinor.encryption.keystore.file");
        // A missing or empty property falls back to
        // <SharedDirectory>/system/config/cluster/cyrinor.keystore.
        if (null == keystoreFilename || keystoreFilename.isEmpty())
        {
            String configDirectoryName =
                configuration.getString("cyrinor.SharedDirectory") + java.io.File.separator + "system" + java.io.File.separator +
                                "config" + java.io.File.separator + "cluster";
            keystoreFilename = configDirectoryName + java.io.File.separator + "cyrinor.keystore";
        }

        // Same fallback rule as the keystore: a null or empty property yields
        // <SharedDirectory>/system/config/cluster/random.
        String randomFilename = configuration.getString("cyrinor.encryption.random.file");
        if (null == randomFilename || randomFilename.isEmpty())
        {
            String configDirectoryName =
                configuration.getString("cyrinor.SharedDirectory") + java.io.File.separator + "system" + java.io.File.separator +
                                "config" + java.io.File.separator + "cluster";
            randomFilename = configDirectoryName + java.io.File.separator + "random";
        }

        return new KeyManagerImpl(configuration.getProperties(), new java.io.File(keystoreFilename),
                                  new java.io.File(randomFilename), false)
        {

            // INNER CLASS: caches keys by alias

            private java.util.Map<String, Key> keys =
                Collections.synchronizedMap(new HashMap<String, Key>());

            @Override
            public Key getKey(String alias)
                throws IllegalArgumentException
            {
                // containsKey rather than a null check on get, so an alias for which the
                // superclass returned null stays cached as null and is not looked up again.
                if (keys.containsKey(alias))
                {
                    return keys.get(alias);
                }

                // Only the first lookup per alias (or the first after expireCache) reaches the
                // superclass; the result is stored whatever it is.
                Key k = super.getKey(alias);
                keys.put(alias, k);
                return k;
            }

            @Override
            public void addKey(String alias, String algorithm)
            {
                // The cache is emptied before the key is added, so a later getKey for this alias
                // goes back to the superclass instead of returning an entry cached earlier.
                expireCache();
                super.addKey(alias, algorithm);
            }

            @Override
            public void saveKeys()
            {
                expireCache();
                super.saveKeys();
            }

            // Called by addKey and saveKeys so that cached keys are never served after the key set
            // has changed.
            protected void expireCache()
            {
                keys.clear();
            }
        };
    }


}
