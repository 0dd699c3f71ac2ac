package com.cyrinor.beehive.core.capi.log;

import com.cyrinor.beehive.core.internal.log.LoggingEngineImpl;

/**
 * The Class MDC is used to store additional information about a log transaction
 * in the context map of the current thread. To use it request processors could
 * add some additional values for example the ID of the request, the locale etc.
 * The values are read and cleared via the MDC class of slf4j. The data defined
 * in this way could be used in all logging appenders by defining a specific pattern.
 */
public final class MDC
{
    /**
     * Put a context value (<code>val</code>) as identified with the key parameter into the current thread's context map.
     * @param aKey The key to store a value to
     * @param val Value to store in the identified key
     * @throws IllegalArgumentException Parameter key is null
     */
    public static void put(final String aKey, final Object val) throws IllegalArgumentException 
    {
        ((LoggingEngineImpl)Logger.getLoggingEngine()).getMDCHelper().put(aKey, val);
    }

    /**
     * Get the context identified by the key parameter
     * @param aKey The key to access the correct item
     * @return String representation of the stored value
     * @throws IllegalArgumentException Parameter key is null
     */
    public static String get(final String aKey) throws IllegalArgumentException 
    {
        // Reads straight from the slf4j MDC. put and remove instead go through the engine's MDC
        // helper and so need onInitHook to have run; get does not.
        return org.slf4j.MDC.get(aKey);
    }

    /**
     * Remove the stored item identified by the key parameter
     * @param aKey The key to decide the item to remove
     * @throws IllegalArgumentException Parameter key is null
     */
    public static void remove(final String aKey) throws IllegalArgumentException 
    {
        ((LoggingEngineImpl)Logger.getLoggingEngine()).getMDCHelper().remove(aKey);
    }

    /**
     * Clear all stored items from the context map
     */
    public static void clear()
    {
        // Empties the slf4j context map directly, without the engine's MDC helper that put and
        // remove use.
        org.slf4j.MDC.clear();
    }
}
