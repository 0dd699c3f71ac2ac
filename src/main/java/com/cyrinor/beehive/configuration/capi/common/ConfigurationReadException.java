package com.cyrinor.beehive.configuration.capi.common;

/**
 * Signals that a configuration file could not be read.
 */
public class ConfigurationReadException extends ConfigurationException
{
    private static final long serialVersionUID = 1L;

    public ConfigurationReadException(String message)
    {
        super(message);
    }

    public ConfigurationReadException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
