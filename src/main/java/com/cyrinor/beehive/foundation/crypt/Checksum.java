package com.cyrinor.beehive.foundation.crypt;

import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * This utility class handles the calculation of the SHA-512 checksums.
 * 
 */
public class Checksum
{
    /**
     * This method will hash a string (e.g. a password string) with the default algorithm (SHA-512).
     * 
     * @param text The text (e.g. a password string).
     * @return The hash value encoded base16 (hex).
     */
	public static String hash(String text)
    {
        MessageDigest sha;
        
        try
        {
            sha = MessageDigest.getInstance("SHA-512");
            sha.update(text.getBytes("UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            Logger.error(Checksum.class, "Error on creating SHA-512 checksum: {}", e.getMessage());
            return null;
        }
        catch (NoSuchAlgorithmException e)
        {
            Logger.error(Checksum.class, "Error on creating SHA-512 checksum: {}", e.getMessage());
            return null;
        }
        
        return convertToHex(sha.digest());
    }
    
    /**
     * Convert a byte array to a hex string.
     * 
     * @param data The byte array.
     * @return The string.
     */
    private static String convertToHex(byte[] data) {
        StringBuffer buf = new StringBuffer(512);
        for (byte b : data)
        {
            buf.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
        }
        return buf.toString();
    }
    
    /**
     * Checks whether the SHA-512 hash value of the text matches the given checksum.
     * 
     * @param text The text.
     * @param checksum The hash value.
     * @return true if the hash value of the text equals the checksum.
     */
    public static boolean isValid(String text, String checksum)
    {
        return checksum.equals(hash(text));
    }
}
