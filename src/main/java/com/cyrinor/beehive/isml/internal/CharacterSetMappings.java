package com.cyrinor.beehive.isml.internal;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Locale;

/**
 * Maps between the character set names used in HTTP headers and the names of Java character
 * sets. Java knows the registered (IANA) names that HTTP uses as names or aliases of its
 * character sets, so both directions go through {@link Charset}.
 */
public final class CharacterSetMappings
{
    private CharacterSetMappings()
    {
    }

    /**
     * Maps an HTTP character set name, e.g. from a "charset=" parameter, to the name of the Java
     * character set. Quotes and blanks around the name are dropped. A name that Java does not
     * know is returned as given, so that its use fails with an UnsupportedEncodingException.
     *
     * @param httpCharset the HTTP name
     * @return the Java name, or <code>null</code> for <code>null</code>
     */
    public static String mapHttpToCharset(String httpCharset)
    {
        if (httpCharset == null)
        {
            return null;
        }
        String name = strip(httpCharset);
        Charset charset = lookup(name);
        return (charset == null) ? name : charset.name();
    }

    /**
     * Maps the name of a Java character set (canonical name or alias) to the name to use in HTTP
     * headers, which is the registered name of the character set.
     *
     * @param javaCharset the Java name
     * @return the HTTP name, or <code>null</code> for <code>null</code>
     */
    public static String mapCharsetToHttp(String javaCharset)
    {
        if (javaCharset == null)
        {
            return null;
        }
        String name = strip(javaCharset);
        Charset charset = lookup(name);
        return (charset == null) ? name.toLowerCase(Locale.ENGLISH) : charset.name();
    }

    private static String strip(String name)
    {
        String result = name.trim();
        // a parameter may be followed by further parameters, e.g. "utf-8; format=flowed"
        int semicolon = result.indexOf(';');
        if (semicolon >= 0)
        {
            result = result.substring(0, semicolon).trim();
        }
        if (result.length() >= 2 && result.startsWith("\"") && result.endsWith("\""))
        {
            result = result.substring(1, result.length() - 1).trim();
        }
        return result;
    }

    private static Charset lookup(String name)
    {
        try
        {
            return Charset.forName(name);
        }
        catch (IllegalCharsetNameException | UnsupportedCharsetException ex)
        {
            return null;
        }
    }
}
