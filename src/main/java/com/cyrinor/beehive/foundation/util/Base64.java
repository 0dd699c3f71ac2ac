package com.cyrinor.beehive.foundation.util;

import java.nio.charset.StandardCharsets;

/**
 * Base64 encoding of binary data (RFC 2045), as used for byte arrays in SOAP and XML messages
 * and for HTTP basic authentication. The work is done by commons-codec.
 */
public class Base64
{
    /**
     * Encodes the bytes as one line of Base64 text.
     *
     * @param data the bytes
     * @return the Base64 text, without line breaks
     */
    public static String encode(byte[] data)
    {
        return org.apache.commons.codec.binary.Base64.encodeBase64String(data);
    }

    /**
     * Decodes Base64 text. Line breaks and other characters outside the Base64 alphabet are
     * skipped.
     *
     * @param data the Base64 text
     * @return the decoded bytes
     */
    public static byte[] decode(String data)
    {
        return decode(data.getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * Decodes Base64 text given as bytes. Line breaks and other characters outside the Base64
     * alphabet are skipped.
     *
     * @param data the Base64 text as bytes
     * @return the decoded bytes
     */
    public static byte[] decode(byte[] data)
    {
        return org.apache.commons.codec.binary.Base64.decodeBase64(data);
    }
}
