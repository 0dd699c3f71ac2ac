package com.cyrinor.beehive.pipeline.capi;

import java.util.List;

/**
 * Names the pipeline node sets in which the pipeline engine looks for pipeline node classes.
 */
public interface PipelineNodeContext
{
    /**
     * @return the IDs of the pipeline node sets, in the order they are searched
     */
    List<String> getPipelineNodeSetRegistrationContextIDs();
}
