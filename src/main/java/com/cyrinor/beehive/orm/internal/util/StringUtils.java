package com.cyrinor.beehive.orm.internal.util;

/**
 * Collection of helper methods for String handling.
 */
public final class StringUtils
{
    private StringUtils()
    {
    }

    /**
     * Makes the first letter of the specified string an upper case character.
     *
     * @param s the string to convert.
     * @return a string containing all char of <code>s</code> with the first character
     *         being an upper case character.
     */
    public static String firstToUpper(String s)
    {
        // An empty string is returned unchanged. Only the first character changes, so "uuid"
        // becomes "Uuid" and "uUID" becomes "UUID".
        int l = s.length();
        if (l > 0)
        {
            char f = s.charAt(0);
            f = Character.toUpperCase(f);
            s = f + s.substring(1);
        }
        return s;
    }
}
