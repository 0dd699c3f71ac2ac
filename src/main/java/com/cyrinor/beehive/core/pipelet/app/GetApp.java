package com.cyrinor.beehive.core.pipelet.app;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.app.capi.AppEngine;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import javax.inject.Inject;

/**
 * The <code>GetApp</code> retrieves an {@link App app} object from the applications engine ({@link AppEngine}) via
 * the pipeline dictionary entry <i>AppID</i> and stores that {@link App} object in the pipeline dictionary under
 * the key <i>App</i>.
 */
public class GetApp extends Pipelet
{
    @Inject
    private ComponentMgr componentMgr;

    // pipelet parameter keys

    /**
     * Input key, the unique identifier of the app to return.
     */
    public static final String DN_APP_ID = "AppID";

    /**
     * Output key, the resolved <i>App</i>.
     */
    public static final String DN_APP = "App";

    @Override
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException
    {
        // Get the explicitly given AppID
        String appID = (String)dict.get(DN_APP_ID);
        // A missing AppID is a wiring error, so it throws instead of taking the error exit. An
        // empty string is not caught here and is passed on to the engine.
        if (null == appID)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_APP_ID
                                                +
                                                "' not available in pipeline dictionary.");
        }

        // get the app engine
        AppEngine appEngine = (AppEngine)componentMgr.getComponent("AppEngine");
        
        // The engine is looked up on every call, so a missing engine only fails when the pipelet
        // runs, not at pipeline initialization.
        if (appEngine == null)
        {
            throw new PipeletExecutionException("App engine not found.");
        }
        // get the App by AppID
        App app = appEngine.getApp(appID);
        
        // An unknown AppID leaves the App entry untouched and takes the error exit, so callers
        // branch instead of catching.
        if (app == null)
        {
            return PIPELET_ERROR;
        }
        else
        {
        
            // store App object in dict
            dict.put(DN_APP, app);
            return PIPELET_NEXT;
        }
        
    }
}
