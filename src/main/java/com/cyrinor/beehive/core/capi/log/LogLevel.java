package com.cyrinor.beehive.core.capi.log;

/**
 *  Enumeration of used Loglevels.
 */
public enum LogLevel
{
    /**
     * Ordered from most to least severe. UNDEFINED and OFF follow and are not severities, so
     * ordinal comparisons hold only among the first five.
     */
    ERROR,
    WARN,
    INFO,
    DEBUG,

    /**
     * This level is not supported by all logging systems.
     * Beware: this is different from java.util.logging.Level.FINE !
     */
    TRACE,

    /**
     * Undefined log level.
     * This implies inheritance of log level from parent.
     */
    UNDEFINED,
    
    /*
     * Special 'level' for UI only - 'Off' is not a log level.
     */
    OFF
}
