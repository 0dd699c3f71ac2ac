package com.cyrinor.beehive.core.pipelet.log;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.LogEntry;
import com.cyrinor.beehive.core.capi.log.LogLevel;
import com.cyrinor.beehive.core.capi.log.XMLLogFileReader;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Pipelet that reads XML log file and stores it as a list of log events in the dictionary.
 */
public class ReadXMLLogFile extends Pipelet
{

    /**
     * Dictionary name for the Domain Unit which holds the log file.
     */
    public static final String DN_LOG_FILE_UNIT = "LogFileUnit";

    /**
     * Dictionary name for the directory (relative to the domain unit's base directory) to create the file in.
     */
    public static final String DN_LOG_FILE_DIRECTORY = "LogFileDirectory";

    /**
     * Dictionary name for the name of the log file.
     */
    public static final String DN_LOG_FILE_NAME = "LogFileName";
    
    /**
     * Dictionary name for retrieved logging events as <code>List</code> of {@link LogEntry} objects.
     */
    public static final String DN_LOGGING_EVENTS = "LoggingEvents";

    /**
     * Dictionary name for the optional comma-separated string that defines the level filter for the log file.
     */
    public static final String DN_LEVEL_FILTER = "LevelFilter";
    
    /**
     * Opens the file and pushes retrieved logging events to the dictionary.
     * @param dict The current pipeline dictionary
     * @return PIPELET_NEXT
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // Check if all mandatory dictionary parameters are available.
        // Check file name.
        String logFileName = (String) dict.get(DN_LOG_FILE_NAME);
        // File name, directory and unit are mandatory. The level filter is optional.
        if (null == logFileName)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_LOG_FILE_NAME
                    + "' not available in pipeline dictionary.");
        }

        // Check file directory.
        String logFileDirectory = (String) dict.get(DN_LOG_FILE_DIRECTORY);
        if (null == logFileDirectory)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_LOG_FILE_DIRECTORY
                    + "' not available in pipeline dictionary.");
        }

        // Check log file unit.
        Domain logFileUnit = (Domain) dict.get(DN_LOG_FILE_UNIT);
        if (null == logFileUnit)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_LOG_FILE_UNIT
                    + "' not available in pipeline dictionary.");
        }

        // Optional level filter.
        String levelFilter = (String)dict.get(DN_LEVEL_FILTER);

        // The path is built the same way as in CreateProcessFileLogAppender, so the same unit,
        // directory and name read that appender's file.
        File dir = new File(FileUtils.getUnitBaseDirectory(logFileUnit.getDomainName()), logFileDirectory);
        File file = new File(dir, logFileName);

        // A missing file is not an error. The output is then an empty, immutable list, so callers
        // must not add to it.
        List<LogEntry> loggingEvents = Collections.emptyList();

        if (file.exists())
        {
            // Read log file.
            XMLLogFileReader reader = new XMLLogFileReader();
            if (levelFilter != null)
            {
                HashSet<LogLevel> levels = new HashSet<LogLevel>();
                for (String levelString: levelFilter.split(","))
                {
                    // Items are trimmed and upper-cased, e.g. "error, Warn" gives ERROR and WARN.
                    // An empty inner item, as in "ERROR,,WARN", or an unknown name makes valueOf
                    // throw IllegalArgumentException.
                    levels.add(LogLevel.valueOf(levelString.trim().toUpperCase()));
                }
                reader.setLevelFilter(levels);
            }
            loggingEvents = reader.read(file);
        }
        // LoggingEvents is always set, even when no file was read.
        dict.put(DN_LOGGING_EVENTS, loggingEvents);

        return PIPELET_NEXT;
    }
}
