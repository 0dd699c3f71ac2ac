package com.cyrinor.beehive.component.capi.common;

import com.cyrinor.beehive.component.capi.configuration.ComponentConfiguration;
import com.cyrinor.beehive.component.capi.configuration.ComponentConfigurationContainer;

/**
 * Defines a validate method, used during initialisation of components.
 *
 */
public interface ComponentValidator {
    /**
     * The container is passed so a check can look up other configurations by name through
     * existsConfiguration.
     */
    void validate(ComponentConfiguration configuration, ComponentConfigurationContainer container) throws ComponentValidationException;
}
