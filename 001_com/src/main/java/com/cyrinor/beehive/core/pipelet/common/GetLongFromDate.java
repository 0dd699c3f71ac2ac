package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Date;

/**
 * This pipelet extracts the Long object out of a date.
 * This procedure is slightly complicated with Java. Use this pipelet to avoid the need
 * to remember the intricacies and enable the possibility of reviewing a pipeline instead
 * of a number of java files.
 *
 */
public class GetLongFromDate extends Pipelet
{

    /** Date object to be converted */
    public static final String DN_DATE_OBJECT = "DateObject";
    /** StringObject which represents the date as long */
    public static final String DN_STRING_OBJECT = "StringObject";
    /** Long object that represents the date object */
    public static final String DN_LONG_OBJECT = "LongObject";

    
    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        Date date = (Date) dict.get(DN_DATE_OBJECT);
        if(null == date){
            throw new PipeletExecutionException("Mandatory input parameter 'DateObject' not available in pipeline dictionary.");
        }
        
        // get the time for date
        dict.put(DN_STRING_OBJECT, String.valueOf(date.getTime()));
        // Both outputs hold the same millisecond value, e.g. the epoch gives "0" and 0L.
        dict.put(DN_LONG_OBJECT, Long.valueOf(date.getTime()));
        
        return 1;
    }

}
