package com.cyrinor.beehive.configuration.capi.common;

/**
 * Signals that the configuration engine could not be set up.
 */
public class ConfigurationInstantiationException extends ConfigurationException
{
    private static final long serialVersionUID = 1L;

    public ConfigurationInstantiationException(String message)
    {
        super(message);
    }

    public ConfigurationInstantiationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
