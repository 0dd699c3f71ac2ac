package com.cyrinor.beehive.core.capi.app;

import com.google.inject.Module;

import java.util.List;

/**
 * Defines an interface for a registry for application modules used for composing the injectors of applications.
 */
public interface ApplicationModuleRegistry
{
    /**
     * Registers a new module.
     * 
     * @param appId
     *            The ID of the application for which the module should be applied
     * @param module
     *            The module
     */
    void registerModule(String appId, Module module);

    /**
     * Gets the list of modules registered for the given application.
     * 
     * @param appId
     *            The ID of the application
     * @return The list of modules
     */
    List<Module> getModules(String appId);
}
