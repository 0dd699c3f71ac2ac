package com.cyrinor.beehive.core.capi.pipeline;

import java.util.Map;

/**
 * The <code>PipelineExecutor</code> .
 */
public interface PipelineExecutor
{

    /**
     * Naming by class (package)
     */
    public static final String NAME = PipelineExecutor.class.getName();

    /**
     * This method executes the pipeline and gives back the result.
     * 
     * @param cartridgeName the changed cartridge
     * @param pipelineName the changed cartridge pipeline
     * @param inputParameters which is used when the input parameters are used as this (spec: "parameters" from Hashtable)
     * @return a pipeline result
     */
    public PipelineResult executePipeline(String cartridgeName, String pipelineName, Map<String, Object> inputParameters);
}
