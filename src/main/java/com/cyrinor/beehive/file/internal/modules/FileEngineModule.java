/*
 * Guice module choosing the class the injector builds whenever a FileEngine is requested.
 */
package com.cyrinor.beehive.file.internal.modules;

import com.google.inject.AbstractModule;
import com.cyrinor.beehive.file.capi.common.FileEngine;
import com.cyrinor.beehive.file.internal.common.FileEngineImpl;

import javax.inject.Singleton;

/**
 * Injection module for {@link FileEngine}
 */
public class FileEngineModule extends AbstractModule
{
    /* (non-Javadoc)
     * @see com.google.inject.AbstractModule#configure()
     */
    @Override
    protected void configure()
    {
        // Singleton scope makes the injector hand out one shared engine, so its single monitoring
        // manager is shared too.
        bind(FileEngine.class).to(FileEngineImpl.class).in(Singleton.class);
    }
}
