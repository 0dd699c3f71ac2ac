package com.cyrinor.beehive.core.internal.modules;

import com.google.inject.AbstractModule;
import com.cyrinor.beehive.component.capi.require.ComponentLogger;
import com.cyrinor.beehive.core.internal.log.LoggerWrapper;

import javax.inject.Singleton;

/**
 * Module definition for the internal module of the core cartridge.
 */
public class CoreInternalModule extends AbstractModule 
{
    /**
     * Configure the bindings of the module.
     */
    @Override
    protected void configure() 
    {
        // One LoggerWrapper instance serves every ComponentLogger injection.
        bind(ComponentLogger.class).to(LoggerWrapper.class).in(Singleton.class);
    }
}
