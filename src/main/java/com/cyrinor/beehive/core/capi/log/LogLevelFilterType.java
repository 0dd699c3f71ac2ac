package com.cyrinor.beehive.core.capi.log;

/**
 * Types of level filters of a log appender.
 */
public enum LogLevelFilterType
{
    /**
     * The filter kind of an appender, read together with its getLevelFilterLevel.
     */
    THRESHOLD,
    FIXED,
    NONE
}
