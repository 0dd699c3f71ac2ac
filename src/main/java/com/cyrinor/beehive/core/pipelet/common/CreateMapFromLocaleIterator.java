package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Every single locale object provided by the locales table iterator will be packed into a java.util.HashMap structure.
 * It's usage depends on the PipelineDictionary input data structure "Locales"
 * which is a iterator of type LocaleInformation.This map is represented y the pipeline dictionary object "LocalesMap",
 * where the locale ID are the keys and locale objects the values.
 * 
 * <p><b>Mapping of pipelet input parameters to pipeline dictionary keys:</b></p>
 * <table border="1">
 * <tr><td>Name</td><td>Type</td><td>Dictionary Access</td><td>Mandatoriness</td></tr>
 * <tr><td>Locales</td><td>java.util.Iterator</td><td>getObject</td><td>optional</td></tr>
 * </table>
 * <p><b>Mapping of pipelet output parameters to pipeline dictionary keys:</b></p>
 * <table border="1">
 * <tr><td>Name</td><td>Type</td><td>Dictionary Access</td></tr>
 * <tr><td>LocalesMap</td><td>java.util.HashMap</td><td>setObject</td></tr>
 * </table>
 */
public class CreateMapFromLocaleIterator extends Pipelet
{
    // Static data members
    /**
     * PipelineDictionary Name containing java.util.HashMap object
     */
    public static final String DN_LOCALES_MAP = "LocalesMap";

    /**
     * Packs all LocaleInformation objects stored as an iterator into a java.util.HashMap.
     * 
     * @param dict pipeline dictionary which contains the iterator of locales.
     * 
     * @return return code indicating if pipelet executed successfully
     */
    @SuppressWarnings("unchecked")
    @Override
    public int execute(PipelineDictionary dict)
    {
        java.util.HashMap localesMap = new java.util.HashMap();
        java.util.Iterator localeIterator = (java.util.Iterator) dict.get("Locales");

        // Without a Locales entry an empty map is still stored.
        if (localeIterator != null)
        {
            while (localeIterator.hasNext())
            {
                LocaleInformation locale = (LocaleInformation) localeIterator.next();
                // Consumes the iterator; a duplicate locale ID keeps the later locale.
                localesMap.put(locale.getLocaleID(), locale);
            }
        }

        dict.put(DN_LOCALES_MAP, localesMap);

        return 1;
    }
}
