package com.cyrinor.beehive.core.pipelet.localization;

import com.cyrinor.beehive.core.capi.event.EventMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.localization.LocalizationEvent;

import java.io.IOException;
import java.util.Vector;

import javax.inject.Inject;

/**
 * Pipelet for firing the event for reloading localization data. 
 * The Pipelet accepts optional pipeline parameter named "SiteName".
 * If the parameter is not set, it fires an event for reloading all localizations.
 * <p>
 * 
 * input parameter: 
 *   "SiteName" - optional, if set the event reloads the localization
 *                of the given site only.
 *                
 * @pipelet com.cyrinor.beehive.core.pipelet.localization.FireReloadLocalizationEvent
 */
public class FireReloadLocalizationEvent extends Pipelet {

    @Inject
    private EventMgr eventMgr;
    
    /**
     * Id of input parameter with the {@code SiteName}.
     */
    public static final String DN_SITE_NAME = "SiteName";

    @Override
    public int execute(final PipelineDictionary dict) {

        LocalizationEvent event;
        // A null or empty SiteName falls back to reloading all localizations, so a blank value
        // never targets a single site.
        String siteName = (String)dict.get(DN_SITE_NAME);
        
        //Decide whether to fire new event for reload of all site localization or new event 
        //For reload of localization exclusively for site given with the input parameter.
        if(null != siteName && !siteName.isEmpty()) {
            Vector<String> siteNames = new Vector<>();
            siteNames.add(siteName);
            event = new LocalizationEvent("ReloadSiteLocalization", siteNames);
        } else {
            event = new LocalizationEvent("ReloadAllLocalizations");
        }
        
        // Distribution is asynchronous, so success only means the event was handed off. An
        // IOException is logged and leads to the error exit.
        try {
            // distribute the event asynchronously
            eventMgr.distributeAsyncEvent(event, "localization");

            return PIPELET_NEXT;
        } catch (IOException ex) {
            Logger.error(this, "Failed to fire LocalizationEvent.", ex);
            return PIPELET_ERROR;
        }
    }

}
