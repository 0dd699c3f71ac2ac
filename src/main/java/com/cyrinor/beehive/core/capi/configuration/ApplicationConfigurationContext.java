package com.cyrinor.beehive.core.capi.configuration;

import com.cyrinor.beehive.configuration.capi.extension.ConfigurationContext;
import com.cyrinor.beehive.core.capi.domain.Application;

/**
 * Information context for domain specific information based on
 * application.
 */
public interface ApplicationConfigurationContext extends ConfigurationContext
{
    /**
     * Returns the current application for this context.
     * 
     * @return the application.
     */
    Application getApplication();
}
