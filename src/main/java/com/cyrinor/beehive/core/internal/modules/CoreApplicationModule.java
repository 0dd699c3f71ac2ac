/*
 * Tells Guice which classes to use for the request processor registry and its configurator, and
 * sets up an injectable set of configurators that other modules can add to.
 */
package com.cyrinor.beehive.core.internal.modules;

import com.google.inject.AbstractModule;
import com.google.inject.multibindings.Multibinder;
import com.cyrinor.beehive.core.capi.request.RequestProcessorRegistry;
import com.cyrinor.beehive.core.capi.request.RequestProcessorRegistryConfigurator;
import com.cyrinor.beehive.core.internal.request.MultibinderActionRegistryConfigurator;
import com.cyrinor.beehive.core.internal.request.RequestProcessorRegistryImpl;

/**
 * Module definition for the Guice integration of the core cartridge.
 */
public class CoreApplicationModule extends AbstractModule
{
    /**
     * Configure the bindings of the module.
     */
    @Override
    protected void configure()
    {
        // asEagerSingleton builds the single registry when the injector is created, not on first
        // use.
        bind(RequestProcessorRegistry.class)
            .to(RequestProcessorRegistryImpl.class)
            .asEagerSingleton();

        // Other modules can add more configurators to the set declared below.
        bind(RequestProcessorRegistryConfigurator.class)
            .to(MultibinderActionRegistryConfigurator.class);
        // Declaring the set here means a Set of configurators can be injected even when nothing
        // adds to it.
        Multibinder.newSetBinder(binder(), RequestProcessorRegistryConfigurator.class);
    }
}
