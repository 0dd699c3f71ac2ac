package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.impex.FileLogger;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

/**
 * Creates a FileLogger instance and registers the logger instance in the Controller for the usage in other pipelets.
 * 
 * Parameters:<br>
 * ProcessType - optional process type of the logger, "impex" if not set.<br>
 * 
 * Configuration:<br>
 * File - Specifies a log file name.
 * The pipelet appends an "-0" and an extension .log to the given file name.
 * This parameter must be specified<br>
 * Level - Specifies a log level.
 * This parameter has an optional status.<br>
 * Facility - Specifies a log facility.
 * This parameter has an optional status.<br>
 * BufferSize - Specifies the buffer size of the placed logger.
 * This parameter has an optional status.<br>
 * RolloverSize - Specifies the size in bytes of when to rotate to a new logger.
 * In addition, a suffix can be specified, which is a value of KB, MB, or GB.
 * Whitespace is ignored and case insensitive.
 * This parameter has an optional status.<br>
 * 
 */
public class CreateFileLogger extends ImpexPipelet
{
    /**
     * Read straight from the pipeline dictionary, not from the controller configuration like the
     * other settings.
     */
    public static final String DN_PROCESS_TYPE = "ProcessType";

    /** (non-Javadoc)
     * @see com.cyrinor.beehive.core.pipelet.impex.ImpexPipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dictionary) throws PipeletExecutionException, SystemException
    {
        String processType = (String)dictionary.get(CreateFileLogger.DN_PROCESS_TYPE);
        Controller controller = getController(dictionary);

        if (isPipelineAborted(controller))
        {
            return PIPELET_NEXT;
        }
        if (skipExecution(controller))
        {
            return PIPELET_NEXT;
        }
        // Not abortable; creating the logger is a short setup step.
        setAbortable(controller, false);

        // Level is optional. if set to null retrieves default level '3'.
        String facility = controller.retrieveConfigurationStringValue("Facility", controller.getPipeletID(), null);
        String loggerLevel = controller.retrieveConfigurationStringValue("Level", controller.getPipeletID(), null);
        if(loggerLevel == null)
        {
            loggerLevel = Integer.toString(3);
        }

        // Contains the log file path. The pipelet appends an "-0" and a
        // extension .log to the file.
        // Not optional.
        String logFile = controller.retrieveConfigurationStringValue("File", controller.getPipeletID(), null);
        // A missing or empty File setting throws instead of returning PIPELET_ERROR.
        if(logFile == null || logFile.length() == 0)
        {
            throw new PipeletExecutionException("Could not get log file name.");
        }

        // if the log file name ends with '.log' we have to prevent
        // to add '.log' twice to resulting filename
        if (logFile.endsWith(".log") && logFile.length() > ".log".length())
        {
            // remove only last occurence
            logFile = logFile.substring(0,logFile.lastIndexOf(".log"));
        }

        // Optional parameter. Size to rotate, optionally KB,MB or GB suffix
        String rolloverSize = controller.retrieveConfigurationStringValue(
                "RolloverSize", controller.getPipeletID(),
                String.valueOf(0L)); // 0 means no rollover
        // Optional buffer size. default = 1KB
        int bufferSize = controller.retrieveConfigurationIntValue("BufferSize", controller.getPipeletID(), 1024);

        Properties props = new Properties();
        props.setProperty("ImpexLoggerID",controller.getDomainName());

        // Create a new logger instance and register it.
        FileLogger logger = new FileLogger();
        // The trailing ".log" was stripped above, so "report.log" becomes "report-0.log" and not
        // "report.log-0.log". A bare ".log" is kept as is, giving ".log-0.log".
        logFile = logFile + "-0.log";
        // With the default "0" this is 0, which means no rollover.
        long fileSize = this.parseFileSize(rolloverSize);

        // FileLogger takes -1, not 0, as the marker for an unlimited file size.
        if(fileSize == 0L)
        {
            // -1 defines no limit
            fileSize = -1L;
        }
        logger.setLogFile(controller.getLogDirectory() + File.separator + logFile, fileSize);
        logger.setLogLevel(loggerLevel);
        logger.setBufferSize(bufferSize);

        if(processType == null)
        {
            logger.setProcessType("impex");
        }else{
            logger.setProcessType(processType);
        }

        // Initialization failure throws. The logger is never registered in that case.
        if(logger.initialize(props) == false)
        {
            throw new PipeletExecutionException("Could not initialize logger: " + controller.getLogDirectory() + File.separator + logFile);
        }

        // at this point the destination was changed
        logger.setDestinationDescription(logger.getLogFilePath());

        // Create the log file..if not already there..
        File loggerFile = new File(logger.getLogFilePath());
        // An empty file is created if none exists. A creation failure is only logged at debug, and
        // the logger is registered anyway.
        if ( !loggerFile.exists() )
        {
            try
            {
                loggerFile.createNewFile();
            }
            catch(IOException ioex)
            {
            	Logger.debug(this,ioex.getMessage(),ioex);
            }
        }

        // Facility may be null here because its configuration default is null.
        controller.registerLogger(logger, loggerLevel, facility);
        return PIPELET_NEXT;
    }

    /**
     * Parse a file size string.
     *
     * @param rolloverSizeString  The file size as an {@link String}.
     * @return The parsed {@link Long} value.
     *
     * @throws PipeletExecutionException Thrown if there is a number format exception.
     */
    private long parseFileSize(String rolloverSizeString)
        throws PipeletExecutionException
    {
        // The value is a count of bytes, optionally with a suffix. For example, "10KB" gives 10 *
        // 1024 = 10240, "2MB" gives 2097152, "1GB" gives 1073741824 and "500" gives 500.
        long multiplier = 1L;
        // Upper-casing lets "kb", "Mb" and similar spellings match the suffix checks.
        rolloverSizeString = rolloverSizeString.trim().toUpperCase();

        // Check for supplemental multiplier: KB, MB, or GB
        int index;
        // Only the first suffix found is used, checked in the order KB, MB, GB. The suffix and
        // everything after it is cut off before parsing.
        if ((index = rolloverSizeString.indexOf("KB")) != -1)
        {
            multiplier = 1024L;
            rolloverSizeString = rolloverSizeString.substring(0, index);
        }
        else if ((index = rolloverSizeString.indexOf("MB")) != -1)
        {
            multiplier = 1024L * 1024L;
            rolloverSizeString = rolloverSizeString.substring(0, index);
        }
        else if ((index = rolloverSizeString.indexOf("GB")) != -1)
        {
            multiplier = 1024L * 1024L * 1024L;
            rolloverSizeString = rolloverSizeString.substring(0, index);
        }

        // Parse converted rollover string
        try
        {
            return Long.valueOf(rolloverSizeString.trim()).longValue() * multiplier;
        }
        catch(NumberFormatException nex)
        {
            // Any text left that is not a plain long, after trimming, is rethrown as a
            // PipeletExecutionException.
            throw new PipeletExecutionException(nex);
        }
    }
}
