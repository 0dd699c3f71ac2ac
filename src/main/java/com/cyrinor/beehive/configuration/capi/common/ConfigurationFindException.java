package com.cyrinor.beehive.configuration.capi.common;

/**
 * Signals that the configuration files of a set could not be found.
 */
public class ConfigurationFindException extends ConfigurationException
{
    private static final long serialVersionUID = 1L;

    public ConfigurationFindException(String message)
    {
        super(message);
    }

    public ConfigurationFindException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
