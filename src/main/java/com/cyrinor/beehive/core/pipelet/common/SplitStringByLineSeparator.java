package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * This pipelet splits the given string by line separators into a list of
 * non-empty substrings.
 */
public class SplitStringByLineSeparator extends Pipelet
{
	/**
	 * Name of dictionary field for mandatory input parameter representing a list of
	 * string coming from text area.
	 */
	public static final String DN_SPLITTED_STRING = "SplittedString";
	
	/**
	 * Name of dictionary field for optional output parameter representing an iterator of the
	 * given list of string.
	 */
	public static final String DN_SPLITTED_STRING_ITERATOR = "SplittedStringIterator";

	/**
	 * This method is called by the runtime system for every execution of the
	 * pipelet. The method is the universal way of passing execution control
	 * to the pipelet. Therefore all arguments are passed from the runtime
	 * system as field of the pipelet dictionary.
	 *
	 * @param dict Pipelet dictionary with data used in pipelet
	 * @return Pipelet execution result
	 * @throws PipeletExecutionException
	 *             A runtime error occurred while pipelet execution
	 */	
	@Override
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
        String splittedString = (String) dict.get(DN_SPLITTED_STRING);
        if (null == splittedString)
        {
            // Only a missing input is rejected. An empty string passes and yields an empty
            // iterator.
            throw new PipeletExecutionException(
                "Mandatory input parameter 'TextAreaData' not available in pipeline dictionary.");
        }
        
        List<String> splittedStringsList = new ArrayList<String>();
        
        String line = "";
        BufferedReader bufferedReader = null;
        try
        {
    		// readLine accepts \n, \r and \r\n as line ends, so mixed separators split alike. A
    		// trailing separator does not add a further line.
    		bufferedReader = new BufferedReader(new StringReader(splittedString));
    		while((line = bufferedReader.readLine()) != null)
    		{
    			// Only truly empty lines are skipped. Lines holding just spaces are kept, and no
    			// line is trimmed.
    			if(line.isEmpty())
    			{
    				continue;
    			}
    			splittedStringsList.add(line);
    		}
        }
        catch(IOException e)
        {
        	// If reading fails, the lines gathered so far are still put out, and the pipelet
        	// continues normally.
        	Logger.warn(this, e.getMessage(), e);
        }
        finally
        {
        	if(bufferedReader != null)
        	{
        		try
        		{
        			bufferedReader.close();
        		}
        		catch(Exception ex)
        		{
        			Logger.debug(this, ex.getMessage(), ex);
        		}
        	}
        }

		// The iterator is put out even when it is empty.
		dict.put(DN_SPLITTED_STRING_ITERATOR, splittedStringsList.iterator());

        return PIPELET_NEXT;
	}
}
