package com.cyrinor.beehive.component.capi.configuration;

/**
 * Gives access to the existing component configurations.
 * It is used for validation of components.
 *
 */
public interface ComponentConfigurationContainer {
    
    /**
     * Lets a validator check whether a configuration with the given name exists.
     */
    boolean existsConfiguration(String name);
}
