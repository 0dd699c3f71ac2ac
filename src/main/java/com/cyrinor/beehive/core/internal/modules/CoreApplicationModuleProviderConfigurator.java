/*
 * Adds the core Guice application module to the module registry under the cartridge name "core".
 */
package com.cyrinor.beehive.core.internal.modules;

import com.cyrinor.beehive.core.capi.app.ApplicationModuleRegistry;
import com.cyrinor.beehive.core.capi.app.ApplicationModuleRegistryConfigurator;

public class CoreApplicationModuleProviderConfigurator implements ApplicationModuleRegistryConfigurator
{
    /**
     * The key the core module is registered under.
     */
    private static final String CARTRIDGE = "core";

    /**
     * Constructor.
     */
    public CoreApplicationModuleProviderConfigurator()
    {
        // EMPTY
    }

    /**
     * This method defines the application module registration behavior.
     */
    @Override
    public void configure(ApplicationModuleRegistry moduleRegistry)
    {
        // Each call creates a new CoreApplicationModule.
        moduleRegistry.registerModule(CARTRIDGE, new CoreApplicationModule());
    }
}
