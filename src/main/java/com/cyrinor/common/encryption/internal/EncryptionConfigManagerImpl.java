/*
 * Builds all encryption settings once in the constructor from the server properties and picks the
 * default one. A first pass collects passphrases by ID from the property names. A second pass
 * works out each ID's algorithm, default flag and key, preferring a key from the key store over
 * one derived from the passphrase. The lookup methods only read the resulting map and default
 * field, which nothing changes after construction.
 */
package com.cyrinor.common.encryption.internal;

import com.cyrinor.common.encryption.capi.EncryptionConfig;
import com.cyrinor.common.encryption.capi.EncryptionConfigManager;
import com.cyrinor.common.encryption.capi.KeyManager;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Reads the encryption settings from the server settings. Setting &lt;id&gt; is made of the keys
 * "cyrinor.encryption.&lt;id&gt;.passphrase", "cyrinor.encryption.&lt;id&gt;.algorithm" (default
 * PBEWithMD5AndTripleDES) and "cyrinor.encryption.&lt;id&gt;.default"; the keys "cyrinor.encryption.passphrase" and
 * "cyrinor.encryption.algorithm" make the setting "standard". The key of a setting is the key of its ID in the key
 * store, else the key made from its passphrase. If no setting is marked default, a single setting is the default.
 */
public class EncryptionConfigManagerImpl implements EncryptionConfigManager
{
    private static final String PREFIX = "cyrinor.encryption.";
    /**
     * The leading dot lets this constant serve as the "<id>.passphrase" suffix and, with the dot
     * cut off, complete the plain key "cyrinor.encryption.passphrase".
     */
    private static final String PASSPHRASE = ".passphrase";
    private static final String DEFAULT_ALGORITHM = "PBEWithMD5AndTripleDES";
    private static final String STANDARD_ID = "standard";

    /**
     * Insertion order follows the passphrase pass. This order decides which of several
     * default-marked settings wins and the order getEncryptionConfigs returns.
     */
    private final Map<String, EncryptionConfig> configs = new LinkedHashMap<>();
    private EncryptionConfig defaultConfig;

    /**
     * @param properties the server settings
     * @param keyManager the key store of the server, may be null
     */
    public EncryptionConfigManagerImpl(Properties properties, KeyManager keyManager)
    {
        Map<String, String> passphrases = new LinkedHashMap<>();
        for (String key : properties.stringPropertyNames())
        {
            // An explicit "cyrinor.encryption.standard.passphrase" also maps to ID standard.
            // Whichever of the two is met later in the property iteration replaces the other.
            if (key.equals(PREFIX + PASSPHRASE.substring(1)))
            {
                passphrases.put(STANDARD_ID, properties.getProperty(key));
            }
            else if (key.startsWith(PREFIX) && key.endsWith(PASSPHRASE) && key.length() > PREFIX.length() + PASSPHRASE.length())
            {
                // The ID is the text between prefix and suffix, e.g.
                // "cyrinor.encryption.old.passphrase" gives "old". The length check above rejects
                // keys that would leave an empty ID, including the plain standard key, which is 29
                // characters against the 30 required.
                passphrases.put(key.substring(PREFIX.length(), key.length() - PASSPHRASE.length()), properties.getProperty(key));
            }
        }

        for (Map.Entry<String, String> entry : passphrases.entrySet())
        {
            String id = entry.getKey();
            // The per-ID algorithm comes first. Only the standard ID falls back to the unqualified
            // "cyrinor.encryption.algorithm".
            String algorithm = properties.getProperty(PREFIX + id + ".algorithm");
            if (algorithm == null && STANDARD_ID.equals(id))
            {
                algorithm = properties.getProperty(PREFIX + "algorithm");
            }
            // Blank counts as unset: "  AES " is trimmed to "AES", while "   " becomes the default
            // algorithm.
            if (algorithm == null || algorithm.trim().isEmpty())
            {
                algorithm = DEFAULT_ALGORITHM;
            }
            algorithm = algorithm.trim();
            // Anything other than "true" (case ignored) after trimming, including a missing
            // property, means not default.
            boolean isDefault = Boolean.parseBoolean(properties.getProperty(PREFIX + id + ".default", "false").trim());

            // A key-store entry under the setting's ID wins over the passphrase. An
            // IllegalArgumentException from getKey propagates out of the constructor.
            Key key = keyManager == null ? null : keyManager.getKey(id);
            if (key == null)
            {
                key = createPassphraseKey(entry.getValue(), algorithm);
            }

            EncryptionConfig config = new EncryptionConfig(key, id, algorithm, isDefault);
            configs.put(id, config);
            // Only the first default-marked setting in map order becomes the default. Later ones
            // keep isDefault true but are never returned by getDefaultEncryptionConfig.
            if (isDefault && defaultConfig == null)
            {
                defaultConfig = config;
            }
        }

        // With exactly one setting and none marked, that setting is replaced by a copy flagged
        // default, so its isDefault agrees with getDefaultEncryptionConfig. With zero settings, or
        // several unmarked ones, the default stays null.
        if (defaultConfig == null && configs.size() == 1)
        {
            EncryptionConfig only = configs.values().iterator().next();
            defaultConfig = new EncryptionConfig(only.getKey(), only.getId(), only.getAlgorithm(), true);
            configs.put(only.getId(), defaultConfig);
        }
    }

    private static Key createPassphraseKey(String passphrase, String algorithm)
    {
        try
        {
            // The factory is always asked for a PBE algorithm: the given one if it starts with PBE
            // in any case, otherwise PBEWithMD5AndTripleDES.
            String keyAlgorithm = algorithm.toUpperCase().startsWith("PBE") ? algorithm : "PBEWithMD5AndTripleDES";
            return SecretKeyFactory.getInstance(keyAlgorithm).generateSecret(new PBEKeySpec(passphrase.toCharArray()));
        }
        catch (GeneralSecurityException e)
        {
            // The checked failure becomes unchecked, aborting construction of the whole manager.
            throw new IllegalArgumentException("Cannot create the key of the passphrase for algorithm " + algorithm, e);
        }
    }

    @Override
    public EncryptionConfig getEncryptionConfigById(String id)
    {
        return configs.get(id);
    }

    @Override
    public EncryptionConfig getDefaultEncryptionConfig()
    {
        return defaultConfig;
    }

    @Override
    public Collection<EncryptionConfig> getEncryptionConfigs()
    {
        // Returns a read-only copy in insertion order, so callers cannot change the map.
        return Collections.unmodifiableCollection(new ArrayList<>(configs.values()));
    }
}
