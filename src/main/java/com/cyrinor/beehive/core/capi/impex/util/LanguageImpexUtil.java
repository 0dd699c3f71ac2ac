package com.cyrinor.beehive.core.capi.impex.util;

/**
 * This is an utility class dealing with language ids used in import/export.
 */
final public class LanguageImpexUtil
{

    private LanguageImpexUtil()
    {
    }

    /**
     * Replaces '-' by '_'. <br/>
     * e.g. de-AT -> de_AT
     *
     * @param xmlLanguageId the value that was present in the document
     * @param defaultJavaLanguageId the value that is used if the document does not specify a language.
     * @return the converted id
     */
    public static String decodeLanguage(String xmlLanguageId, String defaultJavaLanguageId)
    {
        return convertLanguage(xmlLanguageId, defaultJavaLanguageId, '-', '_');
    }

    /**
     * Replaces '_' by '-'.
     *
     * @param javaLanguageId the Java language id to convert
     * @param defaultXmlLanguageId the value that is used if no language id is given.
     * @return the converted id
     */
    public static String encodeLanguage(String javaLanguageId, String defaultXmlLanguageId)
    {
        return convertLanguage(javaLanguageId, defaultXmlLanguageId, '_', '-');
    }

    /**
     * Only null selects the default, and the default is returned without conversion. An empty
     * string stays empty. Every occurrence of target is replaced, so "zh-Hant-TW" becomes
     * "zh_Hant_TW".
     */
    private static String convertLanguage(String language, String defaultLanguage, char target, char replacement)
    {
        if(language != null)
        {
            language = language.replace(target, replacement);
        }
        else
        {
            // default if nothing is specified
            language = defaultLanguage;
        }
        return language;
    }

}
