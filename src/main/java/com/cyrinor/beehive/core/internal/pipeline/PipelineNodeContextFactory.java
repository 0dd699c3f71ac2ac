package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.pipeline.capi.PipelineNodeContext;

/**
 * The {@code PipelineNodeContextFactory} interface defines interface for pipeline node context factories.
 */
public interface PipelineNodeContextFactory
{
    /**
     * Creates a pipeline node context for all configured cartridges
     *
     * @return pipeline node context for all cartridges
     */
    PipelineNodeContext create();
}
