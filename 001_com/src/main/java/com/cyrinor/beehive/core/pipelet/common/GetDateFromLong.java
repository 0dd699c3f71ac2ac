package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Date;

/**
 * This pipelet extracts the date object out of a long object.
 * This procedure is slightly complicated with Java. Use this pipelet to avoid the need
 * to remember the intricacies and enable the possibility of reviewing a pipeline instead
 * of a number of java files.
 *
 */
public class GetDateFromLong extends Pipelet
{

    /** Long Object to be converted */
    public static final String DN_LONG_OBJECT = "LongObject";
    /** String object to be converted */
    public static final String DN_STRING_OBJECT = "StringObject";
    /** Date object that should be created using Long Object */
    public static final String DN_DATE_OBJECT = "DateObject";
    
    
    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // check if client has given long object or string object to produce date from
        String stringObject = (String) dict.get(DN_STRING_OBJECT);
        Long longObject = (Long) dict.get(DN_LONG_OBJECT);
        
        // Exactly one of StringObject and LongObject must be given. Both or neither is an error.
        if (longObject == null && stringObject == null)
        {
            // neither string nor long input. Throw exception
            throw new PipeletExecutionException("Neither Long nor string object was given to produce date object");
        }
        else if (longObject != null && stringObject != null)
        {
            // both string and long object are given. Throw exception to tell the client to configure it correctly
            throw new PipeletExecutionException("Too many input values: Decide to produce date object" + 
                            " from Long OR from string input");
        }
        
        // produce the date from the long value
        Date date = null;
        
        // The value is milliseconds since the epoch, e.g. 0 gives 1970-01-01 00:00:00 UTC.
        if (longObject != null)
        {
            // long given from within the dictionary. Create date 
            // from long (milliseconds passed since epoch)
            date = new Date(longObject.longValue());
        }
        else
        {
            // Long is null, so string must be provided as an input parameter. 
            try {
                // Convert String to long
                long longValue = Long.parseLong(stringObject);
                // Convert long to Date using java.util.Date(Long l)
                date = new Date(longValue);
            } catch (NumberFormatException e) {
                // Long.parseLong rejects decimals, surrounding spaces and "", e.g. "12.5" or "
                // 42". Exit 2 then leaves DateObject unset.
                Logger.error(this, "Could not parse string to long: {}", stringObject);
                return 2;
            }
        }
                
        // insert the date object into the dictionary
        dict.put(DN_DATE_OBJECT, date);
        
        // Also reached for negative values, which give dates before 1970.
        return 1;
    }

}
