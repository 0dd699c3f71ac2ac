package com.cyrinor.beehive.core.capi.configuration;

import com.cyrinor.beehive.configuration.capi.extension.ConfigurationContext;

import java.util.List;

/**
 * Information context for Application specific information.
 */
public interface AppConfigurationContext extends ConfigurationContext
{
    /**
     * Gets list of all cartridges that are active within this applications fetch chain.
     * 
     * @return the list of cartridges that are active within this application.
     */
    List<String> getSelectedCartridges();

    /**
     * Gets the current application identifer.
     * 
     * @return the application identifer.
     */
    String getAppId();
}
