/*
 * Recovers from a CSRF alert by running a configured pipeline. The configuration key is read for
 * the request's application on each call, falling back to the value read once at construction,
 * which itself defaults to Default-Start. The "Pipeline-StartNode" value is split at its last dash
 * and executed with an empty dictionary for the request's execution application.
 */
package com.cyrinor.beehive.core.internal.security;

import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.security.CSRFAlertRecoveryHandler;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * The recovery handler executes the redirect pipeline configured by
 * cyrinor.CSRFGuard.redirectPipeline (default: Default-Start). 
 *
 */
public class CSRFRedirectAlertRecoveryHandlerImpl implements CSRFAlertRecoveryHandler
{

    private static final String CSRF_REDIRECT_ON_ALERT_PROPERTY = "cyrinor.CSRFGuard.redirectPipeline";
    private static final String DEFAULT_REDIRECT_PIPELINE = "Default-Start";
    private String fallbackRedirectPipeline;
    
    @Inject
    private PipelineProcessor pipelineProcessor;
    
    @Inject
    private ConfigurationMgr configurationMgr;
    

    /**
     * Creates CSRFRedirectAlertRecoveryHandlerImpl.
     */
    public CSRFRedirectAlertRecoveryHandlerImpl()
    {
        // Members are injected explicitly here because the next line needs configurationMgr;
        // without this call the field would still be null.
        NamingMgr.injectMembers(this);
        // Get the fallback property when the handler gets initialized.
        fallbackRedirectPipeline = configurationMgr.getConfiguration().getString(CSRF_REDIRECT_ON_ALERT_PROPERTY, DEFAULT_REDIRECT_PIPELINE);
    }
    
    /**
     * @see com.cyrinor.beehive.core.capi.security.CSRFAlertRecoveryHandler#handle(com.cyrinor.beehive.core.capi.request.Request)
     */
    @Override
    public PipelineResult handle(Request request)
    {
        Application application = request.getExecutionApplication();
        // Check property with application context.
        // If it does not exist "use" fallback property. The fallback property
        // is already retrieved, when the handler got initialized.
        String redirectPipeline = configurationMgr.getConfiguration(application).getString(CSRF_REDIRECT_ON_ALERT_PROPERTY, fallbackRedirectPipeline);
        
        // Splitting at the last dash lets pipeline names contain dashes: "My-Cart-Start" gives
        // pipeline "My-Cart" and start node "Start", and "Default-Start" gives i = 7, "Default"
        // and "Start".
        int i = redirectPipeline.lastIndexOf("-");
        
        // Validate pipeline property
        if (i <= 0)
        {
            // A value with no dash (i = -1) or with a leading dash (i = 0) is rejected, and null
            // is returned instead of a pipeline result.
            Logger.error(this, "Pipeline name '{}' is not valid.", redirectPipeline);
            return null;
        }
        
        String pipelineName = redirectPipeline.substring(0, i);
        String startNodeName = redirectPipeline.substring(i +1);

        Map<String, Object> dictionaryValues = new HashMap<>();
        
        // The empty map is passed as the pipeline dictionary, so no request data is forwarded.
        PipelineResult pipelineResult = pipelineProcessor.executePipeline(application, pipelineName, startNodeName, dictionaryValues, true);
        
        return pipelineResult;
    }

}
