/*
 * Runs named pipelines on behalf of one fixed application. The constructor captures the
 * application and looks up the PipelineProcessor, and every executePipeline call forwards to that
 * processor together with the stored application.
 */
package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;

import java.util.Map;

/**
 * Pipeline execution within application context.
 *
 */
public class ApplicationPipelineExecutor implements PipelineExecutor
{

    private final Application application;

    private final PipelineProcessor pipelineProcessor;


    /**
     * Creates a new pipeline executor.
     *
     * @param application the current application
     */
    public ApplicationPipelineExecutor(Application application)
    {
        // The processor is resolved once at construction through NamingMgr and reused for every
        // later call.
        pipelineProcessor = NamingMgr.getManager(PipelineProcessor.class);
        this.application = application;
    }


    /**
     * {@inheritDoc}
     */
    public PipelineResult executePipeline(String pipelineName, String startNode, Map<String, Object> parameters)
    {
        // Pipeline name, start node and parameters pass through unchanged; the application is
        // always the one given to the constructor.
        return pipelineProcessor.executePipeline(application, pipelineName, startNode, parameters, true);
    }

}
