package com.cyrinor.beehive.wsrp.internal.util;

/**
 * Helper for the locale strings of WSRP requests, such as "en-US" (RFC 3066) or "en_US".
 */
public final class LocaleHelper
{
    private LocaleHelper()
    {
    }

    /**
     * Returns the language code of the given locale string, the part before the first '-' or '_'.
     * 
     * @param locale the locale string, e.g. "en-US"
     * @return the language code, e.g. "en"; an empty string for null
     */
    public static String getLanguageCode(String locale)
    {
        if (locale == null)
        {
            return "";
        }
        int pos = locale.indexOf('-');
        int underscore = locale.indexOf('_');
        if (pos == -1 || (underscore != -1 && underscore < pos))
        {
            pos = underscore;
        }
        return pos == -1 ? locale : locale.substring(0, pos);
    }
}
