package com.cyrinor.beehive.pipeline.capi;

/**
 * An extension of a pipeline extension point: the start node of a pipeline that is called there.
 */
public interface PipelineExtension
{
    /**
     * @return the name of the pipeline to call
     */
    String getPipelineName();

    /**
     * @return the name of the start node to call
     */
    String getStartNodeName();
}
