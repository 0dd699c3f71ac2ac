package com.cyrinor.beehive.businessobject.capi;

import com.google.inject.AbstractModule;
import com.google.inject.multibindings.Multibinder;
import com.cyrinor.beehive.businessobject.internal.BusinessObjectEngineImpl;

import javax.inject.Singleton;

/**
 * Guice module for business object engine
 */
public class BusinessObjectEngineModule extends AbstractModule
{
    @Override
    protected void configure()
    {
        // Singleton scope: the injector hands out one engine instance, so every repository factory
        // added through it is shared.
        bind(BusinessObjectEngine.class).to(BusinessObjectEngineImpl.class)
            .in(Singleton.class);
        // The repository factories the engine starts with; cartridges' modules add theirs.
        Multibinder.newSetBinder(binder(), BusinessObjectRepositoryFactory.class);
    }
}
