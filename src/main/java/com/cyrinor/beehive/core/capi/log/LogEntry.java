package com.cyrinor.beehive.core.capi.log;

import java.util.Date;
import java.util.List;

/**
 * Interface of a log entry for the Log Viewer
 */
public interface LogEntry
{
    /**
     * getTimeStamp, getLogLevel, getCategory and getMessage describe one entry; getMessageFormat
     * may be null when logging gave no format.
     */
    abstract Date getTimeStamp();
    
    abstract LogLevel getLogLevel();

    abstract String getCategory();

    abstract String getMessage();
    
    /**
     * Get exception as String.
     */
    abstract String getException();
    
    /**
     * Get message format text.
     * The message format text has the logger specific format, with placeholders,
     * which are replaced by message format parameters at runtime.
     * The format text is null if not provided by logging.
     */
    abstract String getMessageFormat();

    /**
     * Get list of message parameters from optional message format parameters.
     * The parameters are a list of texts (without message format itself),
     * which replace the message format placeholders.
     */
    abstract List<String> getMessageParameters();
}
