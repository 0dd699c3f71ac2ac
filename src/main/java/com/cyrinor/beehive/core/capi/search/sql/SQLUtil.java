package com.cyrinor.beehive.core.capi.search.sql;

/**
 * This class is mainly to provide utility functions to escape searchstrings.
 */
public abstract class SQLUtil
{
    /**
     * Converts a string to a format suitable for a database.
     * Some characters have a special meaning in SQL. Therefore it is necessary to
     * protect all these special characters with backslashes. 
     * This conversion depends on the database system to use.
     *
     * @param str string to convert
     * @param escQuote should quotes be escaped
     * @param escPattern should search pattern strings be escaped
     * @return converted string
     */
    public static StringBuffer convString(String str, boolean escQuote, 
            boolean escPattern)
    {
        // The extra capacity is only a size hint, and the buffer grows as needed. A null str
        // throws NullPointerException here.
        StringBuffer sb = new StringBuffer(str.length() + 20); // extra safety
        
        if (escQuote)
        {
            sb.append('\'');
        }
        int l = str.length();
        for (int i = 0; i < l; i++)
        {
            char c = str.charAt(i);
            // The quote case is checked first, so with both flags set a quote is doubled only
            // once. With escQuote, O'Hara becomes 'O''Hara'.
            if (escQuote && c == '\'')
            {
                sb.append('\'').append(c);
            }
            else
                if (escPattern && (c == '%' || c == '_' || c == '\\'))
                {
                    // A backslash is put before LIKE wildcards and before the backslash itself.
                    // 50%_a\b becomes 50\%\_a\\b.
                    sb.append('\\').append(c);
                }
                else
                    if (escPattern && c == '\'')
                    {
                        sb.append('\'').append(c);
                    }
                    else
                    {
                        sb.append(c);
                    }
        }
        if (escQuote)
        {
            sb.append('\'');
        }
        return sb;
    }

    /**
     * method to escape a string for use in an SQL LIKE statement.
     * 
     * @param str string to escape
     * @return escaped string
     */
    public static String escapeString(String str)
    {
        // Escapes LIKE characters and doubles quotes without adding surrounding quotes. a_b's
        // becomes a\_b''s.
        return convString(str, false, true).toString();
    }
}
