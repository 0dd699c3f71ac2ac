package com.cyrinor.beehive.core.pipelet.log;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.LogLevel;
import com.cyrinor.beehive.core.capi.log.ProcessAppender;
import com.cyrinor.beehive.core.capi.log.ProcessSingleFileAppender;
import com.cyrinor.beehive.core.capi.log.ProcessSingleXMLFileAppender;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.internal.log.ExtensibleObjectLogInformation;

import java.io.File;

/**
 * Creates a new {@link ProcessAppender} and initializes and starts the appender.
 * The initialized and started instance is stored as output parameter "ProcessLogAppender"
 * in the pipeline dictionary.
 */
public class CreateProcessFileLogAppender extends Pipelet
{
    /**
     * Dictionary name for the log appender.
     */
    public static final String DN_PROCESS_LOG_APPENDER = "ProcessLogAppender";
    
    /**
     * Configuration name for the logging level.
     */
    public static final String CN_LEVEL = "Level";
    /**
     * Read from the configuration in init(). A value is mandatory there.
     */
    private String cfg_level = "";
    /**
     * Null until init() has run. After that it holds the parsed LogLevel.
     */
    private LogLevel level;
    
    
    /**
     * Dictionary name for the process type.
     */
    public static final String DN_PROCESS_TYPE = "ProcessType";
    
    /**
     * Dictionary name for the process ID.
     */
    public static final String DN_PROCESS_ID = "ProcessID";
    
    /**
     * Dictionary name for the log file unit.
     */
    public static final String DN_LOG_FILE_UNIT = "LogFileUnit";

    /**
     * Dictionary name for the log file directory.
     */
    public static final String DN_LOG_FILE_DIRECTORY = "LogFileDirectory";

    /**
     * Dictionary name for the log file name
     */
    public static final String DN_LOG_FILE_NAME = "LogFileName";
    
    /**
     * Dictionary name for the maximum log file size.
     */
    public static final String DN_MAX_LOG_FILE_SIZE = "MaxLogFileSize";
    
    /**
     * Configuration name for the log file type.
     */
    public static final String CN_FILE_TYPE = "FileType"; 
    /**
     * Matched case-sensitively against "XML" in execute(). Any other value, including "xml",
     * selects the plain file appender.
     */
    private String cfg_fileType = "";
    
    
    /**
     * Dictionary name for the {@link ExtensibleObjectPO} representing the job information.
     */
    public static final String DN_LOG_INFORMATION_HOLDER = "LogInformationHolder";
    
    /**
     * Configuration name for the flag whether to enable buffering.
     */
    public static final String CN_BUFFERING = "Buffering";
    
    /**
     * Chooses the buffer size given to the appender: DEFAULT_BUFFER_SIZE when true, 0 when false.
     */
    private boolean cfg_buffering = false;
    
    private static final int DEFAULT_BUFFER_SIZE = 8192;
    
    
    /**
     * Creates the {@link ProcessAppender}.
     * @param dict the pipeline dictionary
     * @return PIPELET_NEXT in case of success
     * @throws PipeletExecutionException in case of an error
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // All inputs except the information holder are mandatory. They are checked before any
        // directory is created, so a missing input leaves nothing on disk.
        String processType = (String) dict.get(DN_PROCESS_TYPE);
        if (null == processType)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PROCESS_TYPE + "' not available in pipeline dictionary.");
        }
        
        String processID = (String) dict.get(DN_PROCESS_ID);
        if(null == processID)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PROCESS_ID + "' not available in pipeline dictionary.");
        }
        
        Domain logFileUnit = (Domain) dict.get(DN_LOG_FILE_UNIT);
        if (null == logFileUnit)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_LOG_FILE_UNIT + "' not available in pipeline dictionary.");
        }

        String logFileDirectory = (String) dict.get(DN_LOG_FILE_DIRECTORY);
        if (null == logFileDirectory)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_LOG_FILE_DIRECTORY + "' not available in pipeline dictionary.");
        }

        String logFileName = (String) dict.get(DN_LOG_FILE_NAME);
        if (null == logFileName)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_LOG_FILE_NAME + "' not available in pipeline dictionary.");
        }

        // The size is given in kilobytes and multiplied by 1024 further down, e.g. 512 becomes
        // 524288 bytes. The long arithmetic keeps values of 2097152 and above from overflowing
        // int.
        Integer maxLogFileSize = (Integer) dict.get(DN_MAX_LOG_FILE_SIZE);
        if (null == maxLogFileSize)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_MAX_LOG_FILE_SIZE + "' not available in pipeline dictionary.");
        }
        
        ExtensibleObjectPO logInformationHolder = (ExtensibleObjectPO) dict.get(DN_LOG_INFORMATION_HOLDER);
        // no check for null here, as the information holder is optional
        
        
        File dir = new File(FileUtils.getUnitBaseDirectory(logFileUnit.getDomainName()), logFileDirectory);
        // The file path is unit base directory, then LogFileDirectory, then LogFileName.
        // ReadXMLLogFile builds the same path from the same inputs.
        File file = new File(dir, logFileName);
        
        // create all parent directories if necessary so that the log can be created
        dir.mkdirs();
        
        ProcessAppender processLogAppender = null;
        // cfg_fileType cannot be null here, because init() rejects a missing FileType.
        if (this.cfg_fileType.equals("XML"))
        {
            processLogAppender = new ProcessSingleXMLFileAppender(file, maxLogFileSize.longValue() * 1024, 
                                                                  processType, processID, true, cfg_buffering ? DEFAULT_BUFFER_SIZE : 0);
        }
        else
        {
            processLogAppender = new ProcessSingleFileAppender(file, maxLogFileSize.longValue() * 1024, 
                                                               processType, processID, true, cfg_buffering ? DEFAULT_BUFFER_SIZE : 0);
        }
        // The level filter and the listener are attached before start(), so both are in place once
        // the appender runs.
        processLogAppender.setLevelFilter(level);
       
        // The life-cycle listener is only added when a holder was supplied. GetLogStatistics later
        // wraps a holder in the same ExtensibleObjectLogInformation type.
        if (logInformationHolder != null)
        {
            // register life cycle listener for job information
            processLogAppender.addLifeCycleListener(new ExtensibleObjectLogInformation(logInformationHolder));
        }
        
        // The appender is started here and stopped by CloseProcessLogAppender.
        processLogAppender.start();
        
        // Stored under the name CloseProcessLogAppender reads.
        dict.put(DN_PROCESS_LOG_APPENDER, processLogAppender);
    
        return PIPELET_NEXT;
    }
     
    /**
     * Initializes the pipelet.
     * @throws PipelineInitializationException in case of an error
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        cfg_fileType = (String) getConfiguration().get(CN_FILE_TYPE);
        if (null == cfg_fileType)
        {
            throw new PipelineInitializationException("Mandatory attribute '" + CN_FILE_TYPE + "' not found in pipelet configuration.");
        }
        
        cfg_level = (String)getConfiguration().get(CN_LEVEL);
        if(null == cfg_level)
        {
            throw new PipelineInitializationException("Mandatory attribute '"+ CN_LEVEL + "' not found in pipelet configuration.");
        }
        // The level name is upper-cased, so "info" and "INFO" both work. An unknown name makes
        // valueOf throw IllegalArgumentException, which is not wrapped.
        level = LogLevel.valueOf(cfg_level.toUpperCase());
        
        // Boolean.valueOf yields false for null or for anything other than "true" in any case. A
        // missing Buffering attribute therefore turns buffering off.
        cfg_buffering = Boolean.valueOf((String) getConfiguration().get(CN_BUFFERING));
    }
}
