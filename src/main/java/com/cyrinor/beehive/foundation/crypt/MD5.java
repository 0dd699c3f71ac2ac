package com.cyrinor.beehive.foundation.crypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * This utility class calculates MD5 hash values, e.g. for generated IDs and tokens.
 */
public class MD5
{
    /**
     * Hashes the UTF-8 bytes of a string with MD5.
     *
     * @param text The text.
     * @return The hash value encoded base16 (hex), 32 lower case characters.
     */
    public static String hash(String text)
    {
        MessageDigest md5;
        try
        {
            md5 = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e)
        {
            // every Java platform has to support MD5
            throw new IllegalStateException("MD5 not available", e);
        }

        byte[] digest = md5.digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder buf = new StringBuilder(digest.length * 2);
        for (byte b : digest)
        {
            buf.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
        }
        return buf.toString();
    }
}
