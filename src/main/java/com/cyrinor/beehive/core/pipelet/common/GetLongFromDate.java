package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Date;

/**
 * Produces a long object (epoch time in milliseconds) from the given date object
 * 
 *
 */
public class GetLongFromDate extends Pipelet {

    /** input parameter */
    public static final String DN_DATE_OBJECT = "DateObject";

    /** output parameter */
    public static final String DN_STRING_OBJECT = "StringObject";

    /** output parameter */
    public static final String DN_LONG_OBJECT = "LongObject";

    /**
     * Executes the pipelet.
     * The pipelet converts java.util.Date object in the local timezone to epoch time value (ms since 01.01.1970; UTC) 
     * provided as Long and String.
     * 
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {

        Date dateObject = (Date) dict.get(DN_DATE_OBJECT);

        if (null == dateObject) {
            throw new PipeletExecutionException("Mandatory input parameter '"
                    + DN_DATE_OBJECT + "' not available in pipeline dictionary.");
        }

        // Both outputs carry the same milliseconds since the epoch, independent of any time zone.
        // For example, Date(1500) gives "1500" and 1500L.
        dict.put(DN_STRING_OBJECT, String.valueOf(dateObject.getTime()));
        dict.put(DN_LONG_OBJECT, dateObject.getTime());
        return 1;

    }
}
