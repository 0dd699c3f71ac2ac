/*
 * Sends the engine's error and debug messages to SLF4J, choosing a logger on every call from the
 * category argument.
 */
package com.cyrinor.beehive.configuration.internal.common;

import com.cyrinor.beehive.configuration.capi.require.ConfigurationLogger;

import org.slf4j.LoggerFactory;

/**
 * A {@link ConfigurationLogger} writing to the SLF4J logger of the category's class.
 */
public class Slf4jLoggerImpl implements ConfigurationLogger
{
    private static org.slf4j.Logger getLogger(Object category)
    {
        // A Class names the logger directly, so String.class gives the logger of String. Any other
        // object gives the logger of its own class, and null falls back to this class's logger.
        Class<?> clazz = category instanceof Class ? (Class<?>)category : category == null ? Slf4jLoggerImpl.class : category.getClass();
        return LoggerFactory.getLogger(clazz);
    }

    @Override
    public void error(Object category, String msg, Throwable ex)
    {
        getLogger(category).error(msg, ex);
    }

    @Override
    public void debug(Object category, String msg, Object... params)
    {
        // The parameters go on to SLF4J's varargs debug call, which fills them into the message's
        // {} placeholders.
        getLogger(category).debug(msg, params);
    }
}
