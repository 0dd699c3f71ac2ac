package com.cyrinor.beehive.core.capi.app;

/**
 * Implementations register their modules on the registry passed to configure.
 */
public interface ApplicationModuleRegistryConfigurator
{
    /**
     * Configures the given module registry.
     * 
     * @param moduleRegistry
     *            The module registry to configure.
     */
    public void configure(ApplicationModuleRegistry moduleRegistry);
}
