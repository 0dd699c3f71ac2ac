package com.cyrinor.beehive.core.pipelet.log;

import com.cyrinor.beehive.core.capi.log.ProcessTemplateBasedAppender;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Map;
import java.util.Properties;

/**
 * The pipelet creates an appender based on the given appender definition.
 */
public class CreateProcessTemplateBasedLogAppender extends Pipelet
{
    /**
     * Configuration name for the appender definition.
     */
    public static final String CN_APPENDER_DEFINITION = "AppenderDefinition";

    /**
     * Replaced in init() by the configured value, which may be null.
     */
    private String cfg_appenderDefinition = "";

    /**
     * Dictionary name for the process ID.
     */
    public static final String DN_PROCESS_ID = "ProcessID";
    
    /**
     * Dictionary name for the process type.
     */
    public static final String DN_PROCESS_TYPE = "ProcessType";
    
    /**
     * Dictionary name for the appender definition.
     */
    public static final String DN_APPENDER_DEFINITION = "AppenderDefinition";

    /**
     * dictionary for the properties map.
     */
    public static final String DN_PROPERTIES = "Properties";
    
    /**
     * Dictionary name for the log appender.
     */
    public static final String DN_PROCESS_TEMPLATE_BASED_APPENDER = "ProcessTemplateBasedAppender";
    
    
    /**
     * Creates the {@link ProcessTemplateBasedAppender}.
     * @param dict the pipeline dictionary
     * @return PIPELET_NEXT in case of success
     * @throws PipeletExecutionException in case of an error
     */
    @Override
    @SuppressWarnings("unchecked")
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // Optional input. The unchecked cast is only tested when the entries are copied below.
        Map<String, String> properties = (Map<String, String>) dict.get(DN_PROPERTIES);

        String appenderDefinition = (String) dict.get(DN_APPENDER_DEFINITION);
        // A definition from the dictionary takes precedence over the configured one. The pipelet
        // fails only when both are null; an empty string counts as present.
        if (appenderDefinition == null && cfg_appenderDefinition == null)
        {
            throw new PipeletExecutionException("Appender Definition is not available in pipeline dictionary.");
        }
        else if (appenderDefinition == null && cfg_appenderDefinition != null)
        {
            appenderDefinition = cfg_appenderDefinition;
        }
        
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
        
        ProcessTemplateBasedAppender processTemplateBasedAppender = new ProcessTemplateBasedAppender(appenderDefinition, processType, processID);

        if (properties != null)
        {
            // The appender takes Properties, so the map is copied into one. A null key or value
            // makes putAll throw NullPointerException.
            Properties processProperties = new Properties();
            processProperties.putAll(properties);

            processTemplateBasedAppender.setProperties(processProperties);
        }

        // Started before it is stored, so later pipelets receive a running appender.
        processTemplateBasedAppender.start();

        // Stored under "ProcessTemplateBasedAppender", not under "ProcessLogAppender".
        dict.put(DN_PROCESS_TEMPLATE_BASED_APPENDER, processTemplateBasedAppender);
        
        return PIPELET_NEXT;
    }
     
    /**
     * Initializes the pipelet.
     */
    @Override
    public void init()
    {
        cfg_appenderDefinition = (String) getConfiguration().get(CN_APPENDER_DEFINITION);
    }
}
