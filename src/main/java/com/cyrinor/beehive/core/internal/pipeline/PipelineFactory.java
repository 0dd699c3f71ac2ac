package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.rapi.pipeline.DPipeline;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineIdentifier;

/**
 * The PipelineFactory interface can be used to create pipeline instances.
 */
public interface PipelineFactory
{
    /**
     * Returns a new pipeline instance.
     * 
     * @param pipeline
     * @param identifier
     * @return the pipeline instance.
     * @throws PipelineInitializationException 
     */
    Pipeline create(DPipeline pipeline, DPipelineIdentifier identifier) throws PipelineInitializationException;

}
