package com.cyrinor.beehive.core.internal.log;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Appender;

/**
 * An appender that hands its events on to another appender, e.g. to write them asynchronously or
 * filtered. The log flush thread flushes the appender it delegates to.
 */
public interface DelegatingAppender
{
    /**
     * @return the appender the events are handed on to
     */
    Appender<ILoggingEvent> getDelegate();
}
