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
 * Retrieves a locale by its id, falling back to the request locale and the lead locale.
 */
public class GetLocale extends Pipelet {

    /**
     * optional pipelet input parameter, the locale id
     */
    public static final String IO_LOCALEID_NAME = "LocaleId";
    
    /**
     * pipelet output parameter, pipeline dictionary key to hold the retrieved locale preference
     */
    public static final String IO_LOCALE_NAME = "Locale";

    /**
     * Pipelet configuration constant indicating the lead locale fallback procedure. 
     */
    private static final String CFG_LEAD_LOCALE         = "Lead Locale";

    /**
     * Pipelet configuration setting LocaleFallback (locale fallback scenario).
     * Defines the default behavior if requested locale preference was not found.
     * Following values are supported:
     * <ul>
     * <li><em>"Lead Locale"</em><br>
     * the lead locale will be retrieved and returned.
     * </li>
     * <li><em>""</em>(default)<br>
     * the following default procedure is used:
     * <ul>
     * <li>if input locale could not be found in persistent storage, use locale found in current request (if not either null - which should not happen)</li>
     * <li>if locale could not be found in request as well, use lead locale preference</li>
     * </ul>
     * </ul>
     */
    private String cfg_localeFallback;
    
    // should get locale preference use current request preference if locale could not be found in persistence?
    private boolean considerRequestLocale = true;

    /**
     * Initialization called by framework
     */
    @Override
    public void init() throws PipelineInitializationException, SystemException {

        // Only "Lead Locale" (after trimming) changes the behaviour. Any other non-blank value
        // works like the empty default.
        cfg_localeFallback = (String) getConfiguration().get("LocaleFallback");
        
        if (cfg_localeFallback!=null && 0 < cfg_localeFallback.trim().length()) {
        
            if (cfg_localeFallback.trim().equals(CFG_LEAD_LOCALE)) {
            
                // parameter was provided and choosed parameter is the lead locale scenario
                // this means => if no preference could be found => use lead locale!
                this.considerRequestLocale = false;
            }
        }
    }
    
    /**
     * The entrance point of the pipelet
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException {

        String localeId = (String)dict.get(IO_LOCALEID_NAME);
        // The manager is looked up on every execution rather than cached at init.
        LocaleMgr localeMgr = (LocaleMgr)NamingMgr.getInstance().lookupManager(
            "LocaleMgr");

        LocaleInformation locale = null;
        
        // Without a LocaleId the persistent lookup is skipped and the request or lead locale is
        // used.
        if (localeId!=null) {

            // look if locale could be found in persistent storage
            locale = localeMgr.getLocaleBy(localeId);
        }
        
        // not yet found? but should try to find locale in request => check it!
        if (locale==null && this.considerRequestLocale) {
            
            locale = Request.getCurrent().getLocale();
        }

        // if locale could not be found => use lead locale!
        // this scenario should not occur, but for real completeness => MUST
        if (locale == null) {

            // Last resort in every configuration, so Locale is always set before return.
            locale = localeMgr.getLeadLocale();
        }

        dict.put(IO_LOCALE_NAME, locale);

        return 1;
    }
}
