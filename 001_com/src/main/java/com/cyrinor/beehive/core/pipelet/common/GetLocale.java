package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Request;

/**
 * This pipelet returns a LocaleInformation from the LocaleID on input dictionary.
 * If there is no such id in the input dictionary, then pipelet tries to get
 * it from
 * - the current request, if pipelet configuration value LocaleFallback is not set
 *   to "Lead Locale"
 * - from locale manager as lead locale 
 */
public class GetLocale extends Pipelet
{

    /** LocaleID input dictionary entry */
    public static final String IO_LOCALEID_NAME = "LocaleId";

    /** Name of the dictional entry representing LocaleInformation */
    public static final String IO_LOCALE_NAME = "Locale";

    //cfg name for locale fallback usage
    private String cfg_localeFallback;

    //name for lead locale property
    private static final String CFG_LEAD_LOCALE = "Lead Locale";

    // if the pipelet is configured to prevent further locale lookup
    // (fallback to lead locale if request locale is not set), the flag
    // is set to false (true is the default)
    private boolean considerRequestLocale = true;


    /**
     * Reads the cfg_localeFallback property.
     *
     * @throws PipelineInitializationException
     * @throws SystemException
     */
    @Override
    public void init()
        throws PipelineInitializationException,
            SystemException
    {

        this.cfg_localeFallback = (String) getConfiguration().get("LocaleFallback");
        // Trimmed, so " Lead Locale " also matches. The comparison is case-sensitive.
        if (this.cfg_localeFallback != null && 0 < cfg_localeFallback.trim().length()
                        && this.cfg_localeFallback.trim().equals(CFG_LEAD_LOCALE))
        {
            this.considerRequestLocale = false;
        }
    }

    /**
     * executes the pipelet
     *
     * @param pdict
     *            pipeline dictionary
     * @return 1 for success.
     */
    @Override
    public int execute(PipelineDictionary pdict) throws PipeletExecutionException, SystemException
    {

        String localeId = (String) pdict.get(IO_LOCALEID_NAME);

        // The manager is looked up on every execution.
        LocaleMgr localeMgr = (LocaleMgr) NamingMgr.getInstance().lookupManager("LocaleMgr");

        LocaleInformation locale = null;
        // Without a LocaleId, lookup starts with the fallbacks.
        if (localeId != null)
        {
            locale = localeMgr.getLocaleBy(localeId);
        }

        // fallback to request locale - depends on configuration
        if (locale == null && this.considerRequestLocale)
        {
            // Skipped when LocaleFallback is "Lead Locale", so the lead locale follows directly.
            locale = Request.getCurrent().getLocale();
        }

        // fallback to lead locale - happens in case when no locale was found so far
        if (locale == null)
        {
            // Last resort, used whenever neither the ID nor the request gave a locale.
            locale = localeMgr.getLeadLocale();
        }

        pdict.put(IO_LOCALE_NAME, locale);

        return 1;
    }

}
