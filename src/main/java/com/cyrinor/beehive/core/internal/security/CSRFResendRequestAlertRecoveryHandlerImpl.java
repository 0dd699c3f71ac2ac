/*
 * Recovers from a CSRF alert by running the fixed CSRFAlertRecovery-Start pipeline for the
 * request's execution application, handing it the rejected request's parameters and its pipeline
 * action.
 */
package com.cyrinor.beehive.core.internal.security;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.RequestInformation;
import com.cyrinor.beehive.core.capi.security.CSRFAlertRecoveryHandler;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * The recovery handler executes the CSRFAlertRecovery-Start pipeline and passes the
 * original request parameters and the original pipeline action to it. 
 *
 */
public class CSRFResendRequestAlertRecoveryHandlerImpl implements CSRFAlertRecoveryHandler
{
    @Inject
    private PipelineProcessor pipelineProcessor;
    
    @Inject
    private Provider<RequestInformation> requestInformationProvider;
    
    /**
     * @see com.cyrinor.beehive.core.capi.security.CSRFAlertRecoveryHandler#handle(com.cyrinor.beehive.core.capi.request.Request)
     */
    @Override
    public PipelineResult handle(Request request)
    {
        String pipelineName = "CSRFAlertRecovery";
        String startNodeName = "Start";
        // The servlet parameter map, whose String array values keep repeated parameters, is stored
        // unchanged under OriginalRequestParams.
        Map<String, String[]> requestParams = request.getServletRequest().getParameterMap();
        Map<String, Object> dictionaryValues = new HashMap<>();
        // A RequestInformation is fetched from the provider on each call rather than held in a
        // field.
        RequestInformation requestInfo = requestInformationProvider.get();
        dictionaryValues.put("OriginalRequestParams", requestParams);
        // Rebuilds the action in Pipeline-StartNode form, for example pipeline "ViewCart" with
        // start node "Show" gives "ViewCart-Show", the same form
        // CSRFRedirectAlertRecoveryHandlerImpl splits at its last dash.
        dictionaryValues.put("OriginalRequestAction", requestInfo.getPipeline() + "-" +  requestInfo.getStartNode());
        Application application = request.getExecutionApplication();
        
        PipelineResult pipelineResult = pipelineProcessor.executePipeline(application, pipelineName, startNodeName, dictionaryValues, true);
        
        return pipelineResult;
    }

}
