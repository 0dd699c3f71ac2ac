package com.cyrinor.beehive.core.internal.util;

/**
 * Encodes the bytes of a UUID as text: each group of three bytes becomes four characters of
 * {@link #ENCRYPTION_TABLE}, six bits each, so 18 bytes give a UUID string of 24 characters. The
 * characters are letters, digits, '_' and '.', which need no escaping in URLs, file names and SQL;
 * with its '.' replaced, a UUID string is an identifier of the database (a sequence name, see
 * BasicSeriesUtils.generateSeriesName).
 */
public class UUIDCodec
{
    /**
     * The 64 characters of UUID strings, by their six bit values.
     */
    public static final char[] ENCRYPTION_TABLE =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_.".toCharArray();

    private UUIDCodec()
    {
    }

    /**
     * Encodes the given bytes. A last group of one or two bytes gives two or three characters.
     *
     * @param bytes the bytes
     * @return the text
     */
    public static String encode(byte[] bytes)
    {
        StringBuilder text = new StringBuilder((bytes.length * 4 + 2) / 3);
        for (int i = 0; i < bytes.length; i += 3)
        {
            int count = Math.min(3, bytes.length - i);
            int group = 0;
            for (int k = 0; k < 3; k++)
            {
                group = (group << 8) | (k < count ? (bytes[i + k] & 0xff) : 0);
            }
            for (int k = 0; k <= count; k++)
            {
                text.append(ENCRYPTION_TABLE[(group >> (18 - 6 * k)) & 0x3f]);
            }
        }
        return text.toString();
    }
}
