package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.domain.ApplicationContext;
import com.cyrinor.beehive.pipeline.capi.PipelineContext;

/**
 * The <code>PipelineContextFactory</code> interface can be used to create pipeline contexts.
 */
public interface PipelineContextFactory
{
    /**
     * Returns a <code>PipelineContext</code> instance.
     * @param ctx the current application context
     * @return the pipeline context instance.
     */
    PipelineContext create(ApplicationContext ctx);
}
