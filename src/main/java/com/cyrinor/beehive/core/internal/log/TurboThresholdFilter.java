package com.cyrinor.beehive.core.internal.log;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.turbo.TurboFilter;
import ch.qos.logback.core.spi.FilterReply;

import com.cyrinor.beehive.core.capi.log.LogLevel;

import org.slf4j.Marker;

/**
 * Turbo filter that denies all events below a threshold level and stays neutral for the others.
 */
public class TurboThresholdFilter extends TurboFilter
{
    /**
     * The lowest level that passes; events of lower levels are denied.
     */
    private volatile Level threshold = Level.TRACE;

    @Override
    public FilterReply decide(Marker marker, Logger logger, Level level,
            String format, Object[] params, Throwable t)
    {
        if (!isStarted())
        {
            return FilterReply.NEUTRAL;
        }
        // level is null when the filter is asked without an event, e.g. by isEnabledFor()
        if (level != null && !level.isGreaterOrEqual(threshold))
        {
            return FilterReply.DENY;
        }
        return FilterReply.NEUTRAL;
    }

    /**
     * @param level the lowest level that passes
     */
    public void setThreshold(Level level)
    {
        this.threshold = level;
    }

    /**
     * @return the lowest level that passes
     */
    public Level getThreshold()
    {
        return threshold;
    }

    /**
     * @return the lowest level that passes, as log level of the server
     */
    public LogLevel getThresholdLogLevel()
    {
        switch (threshold.toInt())
        {
            case Level.OFF_INT:
                return LogLevel.OFF;
            case Level.ERROR_INT:
                return LogLevel.ERROR;
            case Level.WARN_INT:
                return LogLevel.WARN;
            case Level.INFO_INT:
                return LogLevel.INFO;
            case Level.DEBUG_INT:
                return LogLevel.DEBUG;
            case Level.TRACE_INT:
            case Level.ALL_INT:
                return LogLevel.TRACE;
            default:
                return LogLevel.UNDEFINED;
        }
    }
}
