package com.cyrinor.beehive.configuration.capi.require;

/**
 * The logger the configuration engine writes to.
 */
public interface ConfigurationLogger
{
    void error(Object category, String msg, Throwable ex);

    void debug(Object category, String msg, Object... params);
}
