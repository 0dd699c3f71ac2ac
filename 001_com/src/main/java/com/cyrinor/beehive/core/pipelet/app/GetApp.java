/*
 * Reads an app ID from the pipeline dictionary, asks the AppEngine component for the matching App,
 * and stores the App under the App key, so callers branch on exit 1 (found) or exit 2 (no app for
 * that ID).
 */
package com.cyrinor.beehive.core.pipelet.app;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.app.capi.AppEngine;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import javax.inject.Inject;

/**
 * This pipelet returns an App for a GIVEN app ID.
 */
public class GetApp extends Pipelet {
    
    /**
     * Injected by the container; execute looks up the AppEngine component through it on each call
     * that has an app ID.
     */
    @Inject
    private ComponentMgr componentMgr;
    
    /**
     * {@value}
     * Application ID
     */
    public static final String DN_APP_ID = "AppID";
    
    /**
     * {@value}
     * Application object [com.cyrinor.beehive.app.capi.App]
     */
    public static final String DN_APP = "App";

    /**
     * Main entry point of the pipelet.
     * 
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {
        
        // check parameter
        String appID = (String) dict.get(DN_APP_ID);
        // A missing ID throws, unlike an unknown ID, which only takes exit 2.
        if (null == appID) {
            throw new PipeletExecutionException("Mandatory input parameter '"
                            + DN_APP_ID + "' not available in pipeline dictionary.");
        }
        
        AppEngine appEngine = (AppEngine) componentMgr.getComponent("AppEngine");
        if (appEngine == null) {
            throw new PipeletExecutionException("App engine not found.");
        }
        
        App app = appEngine.getApp(appID);
        if (app == null) {
            // The App key is left unset here, so later steps must not expect it on this exit.
            return 2;
        }
        
        // assign out value
        dict.put(DN_APP, app);
        
        // Exit 1 means App now holds the app found for the ID.
        return 1;
    }
}
