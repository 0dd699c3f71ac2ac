package com.cyrinor.beehive.runtime.internal.util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The licence check of the server, and the checksum of audit and order data.
 * <p>
 * No licence key can be made for this build, so {@link #checkLicense(String)} accepts no licence: it
 * returns -1 when the licence file is missing and -2 (the licence is invalid) for any file.
 */
public class LicenseUtils
{
    /**
     * Result code: no licence file.
     */
    public static final int LICENSE_FILE_NOT_FOUND = -1;

    /**
     * Result code: the licence is invalid.
     */
    public static final int LICENSE_INVALID = -2;

    private LicenseUtils()
    {
    }

    /**
     * Checks the licence file against the environment. Every licence is refused.
     *
     * @param licensefile
     *            the path of the licence file
     * @return -1 if the file doesn't exist, -2 (invalid licence) otherwise
     */
    public static int checkLicense(String licensefile)
    {
        if (licensefile == null || !new File(licensefile).isFile())
        {
            return LICENSE_FILE_NOT_FOUND;
        }
        return LICENSE_INVALID;
    }

    /**
     * Computes a checksum of the given text: the SHA-256 digest of its UTF-8 bytes, as lower case hex digits.
     *
     * @param messageContent
     *            the text
     * @return the checksum
     */
    public static String getChecksum(String messageContent)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(messageContent.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest)
            {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        }
        catch(NoSuchAlgorithmException ex)
        {
            throw new IllegalStateException("SHA-256 is not available.", ex);
        }
    }
}
