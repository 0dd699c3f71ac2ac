package com.cyrinor.beehive.core.pipelet.log;

import com.cyrinor.beehive.core.capi.log.LogLevel;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.internal.pipeline.AbstractStartNode;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

/**
 * The pipelet determines the category and the log level from the configuration of the pipelet. The message text and all
 * optional parameters (starting from MessageParam0) get formatted as a single log entry. If no category is specified, the
 * category is constructed as follows: "pipeline.<PipelineSetId>.<PipelineName>.<StartNodeName>".
 */
public class LogMessage extends Pipelet
{
    /**
     * Name of dictionary parameter for the message text.
     */
    public static final String DN_MESSAGE_TEXT = "MessageText";
    
    /**
     * Name of dictionary parameter for the message text parameter.
     */
    public static final String DN_MESSAGE_PARAM_0 = "MessageParam0";
    
    /**
     * Name of dictionary parameter for the message text parameter.
     */
    public static final String DN_MESSAGE_PARAM_1 = "MessageParam1";
    
    /**
     * Name of dictionary parameter for the message text parameter.
     */
    public static final String DN_MESSAGE_PARAM_2 = "MessageParam2";
    
    /**
     * Name of dictionary parameter for the message text parameter.
     */
    public static final String DN_MESSAGE_PARAM_3 = "MessageParam3";
    
    /**
     * Name of dictionary parameter for the message text parameter.
     */
    public static final String DN_MESSAGE_PARAM_4 = "MessageParam4";
    
    /**
     * Configuration name for the logging level.
     */
    public static final String CN_LEVEL = "Level";
    /**
     * Mandatory in init(). Parsed once into level there.
     */
    private String cfg_level = "";
    /**
     * Null until init() has run. The switch in execute() depends on it being set.
     */
    private LogLevel level;
    
    /**
     * Configuration name for the logging category.
     */
    public static final String CN_CATEGORY = "Category";
    /**
     * Null after init() when the attribute is absent or blank. The category is then derived from
     * the start node on every call.
     */
    private String cfg_category = "";
    
    /**
     * Configuration name for the logging marker.
     */
    public static final String CN_MARKER = "Marker";
    private String cfg_marker = "";
    /**
     * Stays null when no marker is configured, and null is passed on to the logger.
     */
    private Marker marker;
    
    /**
     * Sets up the logger and logs the configured message.
     * @param dict the pipeline dictionary
     * @return PIPELET_NEXT
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        String messageText = (String)dict.get(DN_MESSAGE_TEXT);
        Object messageParam0 = dict.get(DN_MESSAGE_PARAM_0);
        Object messageParam1 = dict.get(DN_MESSAGE_PARAM_1);
        Object messageParam2 = dict.get(DN_MESSAGE_PARAM_2);
        Object messageParam3 = dict.get(DN_MESSAGE_PARAM_3);
        Object messageParam4 = dict.get(DN_MESSAGE_PARAM_4);
        // Only trailing nulls are trimmed below. A null in the middle keeps its position, e.g.
        // with only params 0 and 2 set, three arguments are passed and the second is null.
        Object[] params = new Object[] {messageParam0, messageParam1, messageParam2, messageParam3, messageParam4};
        int paramCount = params.length;
        
        while (paramCount > 0 && params[paramCount - 1] == null)
        {
            paramCount--;
        }
        
        if (messageText == null)
        {
            if (paramCount != 0)
            {
                // With no text, one "{}" per parameter is generated, 3 * n - 1 characters long,
                // e.g. n = 2 gives "{} {}". If both text and parameters are missing, the text
                // stays null.
                messageText = "{} {} {} {} {} ".substring(0, 3 * paramCount - 1);
            }
        }
        else
        {
            // count the "{}" placeholders in the message text
            int placeholderCount = messageText.replaceAll("\\{\\}", "_{}_").split("\\{\\}").length - 1;
            // The "_" padding keeps split from dropping a trailing empty piece, e.g. "a {}"
            // becomes "a _{}_", which splits into 2 pieces and so counts 1 placeholder.
            if (placeholderCount > paramCount)
            {
                // Extra placeholders take null arguments, capped at the five supported parameters,
                // so they are filled instead of left as literal "{}".
                paramCount = Math.min(placeholderCount, params.length);
            }
        }
        
        if (paramCount == 0)
        {
            // No parameters means a null argument array rather than an empty one.
            params = null;
        }
        else
        {
            // Copied into a new array so the logger receives exactly paramCount arguments.
            List<Object> paramList = Arrays.asList(params).subList(0, paramCount);
            params = paramList.toArray();
        }
        
        String category = cfg_category;
        if (category == null)
        {
            // This cast requires the PipelineDictionaryImpl implementation. Any other dictionary
            // throws ClassCastException.
            AbstractStartNode startNode = ((PipelineDictionaryImpl)dict).getCurrentCallStackEntry().getStartNode();
            category = "pipeline." + startNode.getPipeline().getPipelineIdentifier().getPipelineSetIdentifier().getId() + "."
                            + startNode.getPipeline().getName() + "." + startNode.getName();
        }

        Logger logger = LoggerFactory.getLogger(category);
        
        // Throws NullPointerException if init() has not run. Levels other than the five listed log
        // nothing.
        switch (level)
        {
            case ERROR:
                logger.error(marker, messageText, params);
                break;
            case WARN:
                logger.warn(marker, messageText, params);
                break;
            case INFO:
                logger.info(marker, messageText, params);
                break;
            case DEBUG:
                logger.debug(marker, messageText, params);
                break;
            case TRACE:
                logger.trace(marker, messageText, params);
                break;
            default:
                break;
        }
        
        return PIPELET_NEXT;
    }
    
    /**
     * Initializes the pipelet.
     * @throws PipelineInitializationException in case of an error
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        cfg_level = (String)getConfiguration().get(CN_LEVEL);
        if (null == cfg_level)
        {
            throw new PipelineInitializationException("Mandatory attribute '"+ CN_LEVEL + "' not found in pipelet configuration.");
        }
        level = LogLevel.valueOf(cfg_level.toUpperCase());
        
        cfg_category = (String)getConfiguration().get(CN_CATEGORY);
        if (cfg_category != null)
        {
            // A blank category is treated like a missing one.
            cfg_category = cfg_category.trim();
            
            if (cfg_category.length() == 0)
            {
                cfg_category = null;
            }
        }
        
        cfg_marker = (String)getConfiguration().get(CN_MARKER);
        if (cfg_marker != null)
        {
            cfg_marker = cfg_marker.trim();
            
            // A blank marker is treated like a missing one, and marker stays null.
            if (cfg_marker.length() == 0)
            {
                cfg_marker = null;
            }
        }
        
        // marker can be null in case the configuration parameter is null
        if (cfg_marker != null)
        {
            marker = MarkerFactory.getMarker(cfg_marker);
        }
    }
}
