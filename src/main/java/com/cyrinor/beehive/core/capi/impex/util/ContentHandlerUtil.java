/*
 * Static helper that turns a document language id into Java form by delegating to
 * LanguageImpexUtil.
 */
package com.cyrinor.beehive.core.capi.impex.util;

final public class ContentHandlerUtil
{
    private ContentHandlerUtil()
    {
    }

    public static String decodeLanguage(String xmlLanguageId, String defaultJavaLanguageId)
    {
        // A null id returns the default unchanged; otherwise each '-' becomes '_', so de-AT gives
        // de_AT.
        return LanguageImpexUtil.decodeLanguage(xmlLanguageId, defaultJavaLanguageId);
    }
}
