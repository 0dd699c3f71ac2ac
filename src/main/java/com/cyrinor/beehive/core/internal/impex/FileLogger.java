package com.cyrinor.beehive.core.internal.impex;

import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.log.LogLevel;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.log.ProcessSingleFileAppender;

import java.io.File;
import java.util.Properties;

/**
 * Logs messages to file. Each call to <code>initialize</code> creates a new logger
 * instance.
 *
 */
public class FileLogger extends ImpexLogger
{

    public static String PROPERTY_KEY_FILE_NAME = "fileName";

    public static String PROPERTY_KEY_LOG_DIR = "logDirectory";
    /**
     * Number of logger instances already created. The value is used to create 
     * unique loggerIDs.
     */
    private static int loggerNumber = -1;
    
    private ProcessSingleFileAppender target;
    private String logFile;
    private long maxFileSize;
    private int bufferSize;
    
    /** 
     * {@inheritDoc}
     *   Each call increments the instance counter, builds the logger ID from it and starts
     *   a file appender for the configured log file with the level derived from the configured log levels.
     */

    @Override
    public boolean initialize(Properties properties)
    {
        if (!super.initialize(properties))
        {
            return false;
        }

        // The shared counter starts at -1, so the first logger gets number 0; it only advances
        // once the parent initialization has succeeded. IDs look like "impex.0" or, with
        // ImpexLoggerID "job", "impex.job.3".
        loggerNumber++;

        String id = properties.getProperty("ImpexLoggerID");
        if (id == null)
        {
            Logger.log(LogScope.DEBUG, "core", this, "ISH-CORE-1890", String.valueOf(loggerNumber));
            loggerID = "impex." + String.valueOf(loggerNumber);
        }
        else
        {
            loggerID = "impex." + id + '.' + String.valueOf(loggerNumber);
        }
        // Picks the finest level this logger accepts, checking from TRACE downwards; if none up to
        // WARNING is enabled, ERROR is used.
        LogLevel logLevel = LogLevel.TRACE;
        if (logs(MSG_LEVEL_TRACE))
        {
            logLevel = LogLevel.TRACE;
        }
        else if (logs(MSG_LEVEL_DEBUG))
        {
            logLevel = LogLevel.DEBUG;
        }
        else if (logs(MSG_LEVEL_INFO))
        {
            logLevel = LogLevel.INFO;
        }
        else if (logs(MSG_LEVEL_WARNING))
        {
            logLevel = LogLevel.WARN;
        }
        else
        {
            logLevel = LogLevel.ERROR;
        }
        
        // setLogFile must be called before initialize; with no file name the File constructor
        // throws a NullPointerException. An unset buffer size is passed as 0.
        target = new ProcessSingleFileAppender(new File(logFile), maxFileSize, getProcessType(), getLoggerID(), true, bufferSize);
        target.setLevelFilter(logLevel);
        target.start();
        return true;
    }

    /**
     * Returns the path of the log-file used by the file appender.
     *
     * @return The path of the log-file
     */
    public String getLogFilePath()
    {
        return logFile;      
    }

    /**
     * {@inheritDoc}
     * This method passes the message to the static <code>Logger</code> methods
     * matching the given log level; unknown levels are ignored.
     */
    @Override
    protected void logMessage(String message, int logLevel)
    {
        switch(logLevel) 
        {
            case MSG_LEVEL_TRACE:
                Logger.trace(this, message);
                break;
            case MSG_LEVEL_DEBUG:
                Logger.debug(this, message);
                break;
            case MSG_LEVEL_INFO:
                Logger.info(this, message);
                break;
            case MSG_LEVEL_WARNING:
                Logger.warn(this, message);
                break;
            case MSG_LEVEL_ERROR:
                Logger.error(this, message);
                break;
        }
    }

    /**
     * {@inheritDoc}
     *   This method stops the file appender if it is running.
     */
    @Override
    public void close()
    {
        // Requires a successful initialize, since target is only created there.
        if(target.isStarted())
        {
            target.stop();
        }
    }

    /**
     * This method sets the log-filename to be used and the maximum filesize.
     *
     * @param logFile - The log-file to use
     * @param maxFileSize - The maximum file size
     */
    public void setLogFile(String logFile, long maxFileSize)
    {
        this.logFile = logFile;
        this.maxFileSize = maxFileSize;
    }

    /**
     * This method sets the buffer size of the appender.
     *
     * @param bufferSize - the buffer size
     */
    public void setBufferSize(int bufferSize)
    {
        this.bufferSize = bufferSize;
    }
    
    /**
     * {@inheritDoc}
     * This method passes the message and its parameters to the static <code>Logger</code>
     * methods matching the given log level; unknown levels are ignored.
     */
    @Override
    protected void logMessage(String message, int logLevel, Object... params)
    {
        switch(logLevel) 
        {
            case MSG_LEVEL_TRACE:
                Logger.trace(this, message, params);
                break;
            case MSG_LEVEL_DEBUG:
                Logger.debug(this, message, params);
                break;
            case MSG_LEVEL_INFO:
                Logger.info(this, message, params);
                break;
            case MSG_LEVEL_WARNING:
                Logger.warn(this, message, params);
                break;
            case MSG_LEVEL_ERROR:
                Logger.error(this, message, params);
                break;
        }
    }
}
