package com.cyrinor.beehive.core.capi.app;

import com.google.inject.Injector;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;

/**
 * Defines an interface for providing applications with injectors.
 */
public interface ApplicationInjectorProvider
{
    /**
     * Gets the injector for the given application type. The injector is initialized with the modules registered for the
     * given application type via
     * {@link ApplicationModuleRegistry#registerModule(String, com.google.inject.Module)}.
     * 
     * @param appType
     *            Application type
     * @return The injector
     */
    Injector getInjector(ApplicationType appType);
}
