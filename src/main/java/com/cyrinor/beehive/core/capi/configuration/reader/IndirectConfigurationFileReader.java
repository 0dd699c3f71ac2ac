package com.cyrinor.beehive.core.capi.configuration.reader;

import com.cyrinor.beehive.configuration.capi.extension.ConfigurationReader;

/**
 * Decorator for the ConfigurationReader{@link ConfigurationReader} interface.
 * The ConfigurationReader{@link ConfigurationReader} for the 
 * actual reading of the configuration is provided through the setter.
 */
public interface IndirectConfigurationFileReader extends ConfigurationReader
{
    /**
     * Set the configuration reader to load the configuration with.
     * @param reader the configuration reader to read the actual configuration
     */
    void setConfigurationReader(ConfigurationReader reader);
}
