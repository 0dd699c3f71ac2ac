package com.cyrinor.beehive.pipeline.capi;

/**
 * Executes a pipeline that the pipeline engine has found. The engine takes the processor from
 * the context variable "PipelineProcessor".
 */
public interface PipelineProcessor
{
    /**
     * Executes the start node of the identified pipeline.
     *
     * @param pid the pipeline
     * @param startNodeName the start node
     * @param context the pipeline context
     */
    void executePipeline(PipelineIdentifier pid, String startNodeName, PipelineContext context);
}
