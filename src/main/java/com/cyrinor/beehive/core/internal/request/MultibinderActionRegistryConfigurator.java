/*
 * Passes one registry through every injected configurator, so a single bound configurator can
 * apply all others in turn.
 */
package com.cyrinor.beehive.core.internal.request;

import com.cyrinor.beehive.core.capi.request.RequestProcessorRegistry;
import com.cyrinor.beehive.core.capi.request.RequestProcessorRegistryConfigurator;

import java.util.Set;

import javax.inject.Inject;

public class MultibinderActionRegistryConfigurator implements RequestProcessorRegistryConfigurator
{
    /**
     * Must be injected before configure runs; configurators are applied in this set's iteration
     * order.
     */
    @Inject
    private Set<RequestProcessorRegistryConfigurator> configurators;
    
    /**
     * Passes the registry to all injected configurators.
     */
    @Override
    public void configure(RequestProcessorRegistry registry)
    {
        for (RequestProcessorRegistryConfigurator configurator : configurators)
        {
            configurator.configure(registry);
        }
    }

}
