package com.cyrinor.beehive.core.capi.encryption;

import com.cyrinor.beehive.core.capi.file.FileUtils;

import java.io.File;

/**
 * Constants for the encryption framework.
 *
 */
public final class EncryptionConstants
{
    /**
     * The name of the file that contains the encryption settings.
     */
    public static final String ENCRYPTION_FILENAME = "encryption.properties";

    /**
     * The absolute path to the encryption settings file.
     */
    public static final String ENCRYPTION_FILE_PATH =
        FileUtils.getClusterConfigDirectory() +
        File.separator + ENCRYPTION_FILENAME;

    /**
     * The property name that stores a key in the encryption.properties file.
     *
     */
    public static final String ENCRYPTION_PASSPHRASE_KEY = "cyrinor.encryption.passphrase";

    /**
     * The key that identifies the actual set algorithm.
     */
    public static final String ENCRYPTION_ALGORITHM_KEY = "cyrinor.encryption.algorithm";

    /**
     * The default algorithm for fallback.
     */
    public static final String DEFAULT_ENCRYPTION_ALGORITHM = "PBEWithMD5AndTripleDES";

    /**
     * The passphrase ID that is used to differentiate between different
     * passphrases.
     */
    public static final String DEFAULT_ENCRYPTION_PASSPHRASE_ID = "standard";
}
