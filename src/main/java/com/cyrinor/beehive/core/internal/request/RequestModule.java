/*
 * Guice module that binds RequestInformation to a provider returning the current thread's
 * instance, which RequestInformationImpl.from stores.
 */
package com.cyrinor.beehive.core.internal.request;

import com.google.inject.AbstractModule;
import com.cyrinor.beehive.core.capi.request.RequestInformation;

/**
 * Module to bind request information.
 */
public class RequestModule extends AbstractModule
{
    @Override
    protected void configure()
    {
        // Each injection reads the thread-local, so it yields null before from() or after
        // cleanup() on that thread.
        bind(RequestInformation.class).toProvider(new RequestInformationImpl.Provider());
    }
}
