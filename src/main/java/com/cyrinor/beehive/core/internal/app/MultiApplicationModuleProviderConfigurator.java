/*
 * Passes one configure call on to every configurator in the injected set, so several sources
 * register modules into the same registry.
 */
package com.cyrinor.beehive.core.internal.app;

import com.cyrinor.beehive.core.capi.app.ApplicationModuleRegistry;
import com.cyrinor.beehive.core.capi.app.ApplicationModuleRegistryConfigurator;

import java.util.Set;

import javax.inject.Inject;

public class MultiApplicationModuleProviderConfigurator implements ApplicationModuleRegistryConfigurator
{

    @Inject
    private Set<ApplicationModuleRegistryConfigurator> configurators;

    @Override
    public void configure(ApplicationModuleRegistry moduleRegistry)
    {
        for (ApplicationModuleRegistryConfigurator configurator : configurators)
        {
            // Each configurator receives the same registry instance.
            configurator.configure(moduleRegistry);
        }
    }
}
