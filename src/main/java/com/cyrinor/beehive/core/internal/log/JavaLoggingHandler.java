/*
 * Forwards JUL log records to SLF4J loggers of the same name and maps JUL levels onto SLF4J
 * levels. A record is formatted and passed on only if the platform Logger reports the matching
 * level as enabled, and its throwable, when present, goes along with it.
 */
package com.cyrinor.beehive.core.internal.log;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import org.slf4j.LoggerFactory;

import com.cyrinor.beehive.core.capi.log.Logger;

/**
 * JavaLoggingAdapter installs this handler on the JUL root logger with level ALL, so records of
 * every level reach publish. close and flush have nothing to release because nothing is buffered
 * here.
 */
public class JavaLoggingHandler extends Handler {

    /**
     * Used only for formatMessage, which localizes the record's message and fills in its
     * parameters; for example, "Loaded {0}" with parameter "a" becomes "Loaded a". No other part
     * of the formatter's layout is applied.
     */
    SimpleFormatter format = new SimpleFormatter();

    /*
    * (non-Javadoc)
    * 
    * @see java.util.logging.Handler#close()
    */
    @Override
    public void close() throws SecurityException {
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.logging.Handler#flush()
     */
    @Override
    public void flush() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.logging.Handler#publish(java.util.logging.LogRecord)
     */
    @Override
    public void publish(LogRecord record) {
        
        // a record may come without a logger name; it goes to the root logger
        org.slf4j.Logger slf4jLogger = LoggerFactory.getLogger(record.getLoggerName() != null ? record.getLoggerName()
                        : org.slf4j.Logger.ROOT_LOGGER_NAME);
        // A null level matches none of the branches below, so it ends up at trace along with FINER
        // and FINEST.
        Level level = record.getLevel();
        
        // CONFIG is logged as info, all levels not handled explicitly as trace
        if (Level.SEVERE.equals(level)) {
            // The platform Logger check takes no logger name, so it gates every record of this
            // level; after that, the named SLF4J logger applies its own level.
            if (Logger.isErrorEnabled()) {
                // Passing the throwable as the last argument lets SLF4J log its stack trace
                // together with the message.
                if (record.getThrown() != null ) {
                    slf4jLogger.error(format.formatMessage(record), record .getThrown());
                } else {
                    slf4jLogger.error(format.formatMessage(record));
                }       
            }                   
        } else if (Level.WARNING.equals(level)) {
            if (Logger.isWarnEnabled()) {
                if (record.getThrown() != null ) {
                    slf4jLogger.warn(format.formatMessage(record), record .getThrown());
                } else {
                    slf4jLogger.warn(format.formatMessage(record));
                }       
            }                                   
        } else if (Level.INFO.equals(level)) {
            if (Logger.isInfoEnabled()) {
                if (record.getThrown() != null ) {
                    slf4jLogger.info(format.formatMessage(record), record .getThrown());
                } else {
                    slf4jLogger.info(format.formatMessage(record));
                }       
            }                                   
        } else if (Level.CONFIG.equals(level)) {
            if (Logger.isInfoEnabled()) {
                if (record.getThrown() != null ) {
                    slf4jLogger.info(format.formatMessage(record), record .getThrown());
                } else {
                    slf4jLogger.info(format.formatMessage(record));
                }       
            }                                   
        } else if (Level.FINE.equals(level)) {
            if (Logger.isDebugEnabled()) {
                if (record.getThrown() != null ) {
                    slf4jLogger.debug(format.formatMessage(record), record .getThrown());
                } else {
                    slf4jLogger.debug(format.formatMessage(record));
                }       
            }                                   
        } else {
            if (Logger.isTraceEnabled()) {
                if (record.getThrown() != null ) {
                    slf4jLogger.trace(format.formatMessage(record), record .getThrown());
                } else {
                    slf4jLogger.trace(format.formatMessage(record));
                }       
            }                                   
        } 
    }
}
