package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Retrieves an input string and a map of values for placeholders. <br/>
 * Replaces all placeholders in the string accordingly and stores the resulting string in a given location.
 */
public class FormatString extends Pipelet
{
    /**
     *  DN_INPUT_STRING : the string in which the placeholders should be replaced
     */
    public static final String DN_INPUT_STRING = "InputString";
    /**
     *  DN_PLACEHOLDERS : a String-String map with all placeholders from the input string and their corresponding values
     */
    public static final String DN_PLACEHOLDERS = "Placeholders";
    
    /**
     *  DN_OUTPUT_STRING : placeholders replaced string
     */
    public static final String DN_OUTPUT_STRING= "OutputString";
    
    
    /**
     * Retrieves an input string and a map of values for placeholders
     * Replaces all placeholders in the string accordingly and stores the resulting string in pipeline dictionary.
     * 
     * @param dict
     *            the pipeline dictionary
     * @throws PipeletExecutionException in case the mandatory pipeline dictionary parameter is missing
     * @return the next sub node ID, whereupon the configured location is "next"
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
    	
        // retrieve mandatory placeholder map
    	@SuppressWarnings("unchecked")
        Map<String, String> placeholders = (Map<String, String>) dict.get(DN_PLACEHOLDERS);
        if (null == placeholders)
        {
            throw new PipeletExecutionException(
                    "Mandatory input parameter '" + DN_PLACEHOLDERS + "' not available in pipeline dictionary.");
        }
        // retrieve mandatory input string 
        String inputString = (String)dict.get(DN_INPUT_STRING);
        String outputString = inputString;
        if (null == inputString)
        {
            throw new PipeletExecutionException(
                    "Mandatory input parameter '" + DN_INPUT_STRING + "' not available in pipeline dictionary.");
        }
         

        for (Map.Entry<String, String> entry : placeholders.entrySet())
        {
        	// Retrieve the current value of placeholder String.format("%s"), don't modify the string.
        	// Replace the placeholder with it's value in output string 
        	String replacement = String.format("%s", entry.getValue());
            outputString = StringUtils.replaceEach(outputString ,new String[] {entry.getKey()}, new String[] {replacement});
        }
        // Update pipeline dictionary with placeholders replaced output string.
        dict.put(DN_OUTPUT_STRING, outputString);
        return PIPELET_NEXT;
    }
}
