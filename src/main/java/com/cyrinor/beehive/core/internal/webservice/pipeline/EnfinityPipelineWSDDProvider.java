/*
 * Supplies Axis with a deployment provider named "Pipeline" that builds the handler for a service.
 * Each request for a handler yields a new PipelineProvider.
 */
package com.cyrinor.beehive.core.internal.webservice.pipeline;

import org.apache.axis.EngineConfiguration;
import org.apache.axis.Handler;
import org.apache.axis.deployment.wsdd.WSDDProvider;
import org.apache.axis.deployment.wsdd.WSDDService;

/**
 * This class creates a PipelineProvider, which aktually calls the pipeline.
 */
public class EnfinityPipelineWSDDProvider extends WSDDProvider
{
    /**
     * @see org.apache.axis.deployment.wsdd.WSDDProvider#getName()
     */
    @Override
    public String getName()
    {
        // Service deployment descriptors refer to this name when selecting this provider.
        return "Pipeline";
    }
    /**
     * @see org.apache.axis.deployment.wsdd.WSDDProvider#newProviderInstance(org.apache.axis.deployment.wsdd.WSDDService,
     *      org.apache.axis.EngineConfiguration)
     */
    @Override
    public Handler newProviderInstance(WSDDService service, EngineConfiguration registry) throws Exception
    {
        // A new handler is built per call, and neither the service description nor the engine
        // configuration is passed to it.
        return new PipelineProvider();
    }
}
