/*
 * Builds and starts an import statistics XML appender for one process as a pipeline step. execute
 * reads the controller, the process ID, the layout class name and an optional file-name prefix and
 * size limit from the pipeline dictionary. It writes to an XML file in the controller's log
 * directory and puts the started appender back under "ImportStatisticsXMLAppender". init loads the
 * configured default prefix that execute falls back on.
 */
package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.log.ImportStatisticsXMLAppender;
import com.cyrinor.beehive.core.capi.log.ProcessAppender;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.internal.log.ExtensibleObjectLogInformation;

import java.io.File;

/**
 * This pipelet is used to create a {@link com.cyrinor.beehive.core.capi.impex.log.ImportStatisticsXMLAppender}.
 */
public class CreateImportStatisticsXMLAppender extends Pipelet
{
    /**
     * Dictionary name: "Controller".
     */
    public static final String DN_CONTROLLER = "Controller";
    /**
     * Dictionary name: "ImportStatisticsXMLAppender".
     */
    public static final String DN_IMPORT_STATISTICS_XMLAPPENDER = "ImportStatisticsXMLAppender";
    /**
     * Dictionary name: "ImportStatisticsXMLLogFileNamePrefix".
     */
    public static final String DN_IMPORTSTATISTICSXMLLOG_FILENAME_PREFIX = "ImportStatisticsXMLLogFileNamePrefix";
    /**
     * Dictionary name: "ImportStatisticsXMLMaxLogFileSize".
     */
    public static final String DN_IMPORTSTATISTICSXML_MAX_LOG_FILESIZE = "ImportStatisticsXMLMaxLogFileSize";
    /**
     * Dictionary name: "ProcessID".
     */
    public static final String DN_PROCESS_ID = "ProcessID";
    /**
     * Dictionary name: "ImportStatisticsXMLLayoutClassName".
     */
    public static final String DN_IMPORT_STATISTICS_XMLLAYOUT_CLASS_NAME = "ImportStatisticsXMLLayoutClassName";
    /**
     * Configuration name: "DefaultFileNamePrefix".
     */
    public static final String CN_DEFAULT_FILE_NAME_PREFIX = "DefaultFileNamePrefix";

    // configuration properties
    private String cfg_defaultFileNamePrefix = "";

    /**
     * Dictionary name: "LogInformationHolder".
     */
    public static final String DN_LOG_INFORMATION_HOLDER = "LogInformationHolder";

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // The controller is required because it supplies the log directory and is handed to the
        // appender.
        Controller controller = (Controller) dict.get("Controller");
        if(null == controller)
            throw new PipeletExecutionException("Mandatory input parameter 'Controller' not available in pipeline dictionary.");

        // get optional string value
        String logFileNamePrefix = (String) dict.get("ImportStatisticsXMLLogFileNamePrefix");
        // if logFilePrefix from dictionary is null -> use configuration value as default
        if(null == logFileNamePrefix)
        {
            // The configured default replaces a missing dictionary prefix. init assigns whatever
            // the configuration returns, which can be null, so it is checked again here; an empty
            // string is accepted.
            logFileNamePrefix = cfg_defaultFileNamePrefix;
            if(null == logFileNamePrefix)
                throw new PipeletExecutionException("Neither input parameter 'LogFileNamePrefix' nor configuration parameter 'DefaultLogFileNamePrefix' were defined.");
        }

        // The size stays -1 when the dictionary has no value; otherwise the string is parsed as a
        // decimal int, so "512" becomes 512.
        int maxLogFileSize = -1;
        String maxLogFileSizeString = (String)dict.get("ImportStatisticsXMLMaxLogFileSize");
        if (maxLogFileSizeString != null)
        {
            try
            {
                maxLogFileSize = Integer.parseInt(maxLogFileSizeString);
            }
            catch (NumberFormatException nfe)
            {
                // Non-numeric text such as "10KB" aborts the pipelet rather than falling back to
                // -1.
                throw new PipeletExecutionException("Invalid input parameter 'MaxLogFileSize'.",nfe);
            }
        }
        // The process ID both names the log file and is passed to the appender.
        String processID = (String)dict.get("ProcessID");
        if(null == processID)
            throw new PipeletExecutionException("Mandatory input parameter 'ProcessID' not available in pipeline dictionary.");


        ImportStatisticsXMLAppender.ImportStatisticsXMLLayout slayout = null;
        String importStatisticsXMLLayoutClassName = (String) dict.get("ImportStatisticsXMLLayoutClassName");
        // A name that is blank after trimming is treated as missing.
        if(null == importStatisticsXMLLayoutClassName || importStatisticsXMLLayoutClassName.trim().length() == 0)
            throw new PipeletExecutionException("Mandatory input parameter 'ImportStatisticsXMLLayoutClassName' not available in pipeline dictionary.");
        else
        {
            try
            {
                // The layout is created reflectively through a no-argument constructor. A missing
                // class, a failing constructor or a class that is not an ImportStatisticsXMLLayout
                // all end in the catch below.
                slayout = (ImportStatisticsXMLAppender.ImportStatisticsXMLLayout)Class.forName(importStatisticsXMLLayoutClassName).newInstance();
            }
            catch (Exception e)
            {
                throw new PipeletExecutionException("ImportStatisticsXMLLayout for class " + importStatisticsXMLLayoutClassName + " could not be instantiated.");
            }
        }
        // create appender
        File file = new File(controller.getLogDirectory(), logFileNamePrefix + processID + ".xml");
        // The size value is multiplied by 1024, so an input of 512 is passed as 524288 and the -1
        // default as -1024. For prefix "stats_" and process ID "42" the file is stats_42.xml in
        // the controller's log directory.
        ProcessAppender appender = new ImportStatisticsXMLAppender(controller, slayout, file,maxLogFileSize*1024, processID,true);

        // do not fail if entry does not exist
        ExtensibleObjectPO logInformationHolder = (ExtensibleObjectPO) dict.get(DN_LOG_INFORMATION_HOLDER);
        // The holder is optional; when present, its listener is attached before start() is called.
        if(logInformationHolder != null)
            appender.addLifeCycleListener(new ExtensibleObjectLogInformation(logInformationHolder));

        // The appender is started before being stored, so later pipelets receive it already
        // running.
        appender.start();

        // store
        dict.put("ImportStatisticsXMLAppender",appender);

        return Pipelet.PIPELET_NEXT;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    public void init() throws PipelineInitializationException
    {
        // get default log file name prefix from the configuration as fallback
        cfg_defaultFileNamePrefix = (String)getConfiguration().get("DefaultFileNamePrefix");
    }
}
