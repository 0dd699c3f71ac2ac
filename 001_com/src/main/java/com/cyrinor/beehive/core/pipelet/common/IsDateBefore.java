package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Date;

/**
 * This Pipelet tests if a date comes before another date.
 *
 */
public class IsDateBefore extends Pipelet
{
    /**
     * Date1
     */
    public static final String DN_DATE_1 = "Date1";

    /**
     * Date2
     */
    public static final String DN_DATE_2 = "Date2";

    /**
     * Compare Result
     */
    public static final String DN_COMPARE_RESULT = "CompareResult";


    /**
     * Execute the pipelet.
     * @param   dict
     * Pipeline dictionary.
     * @return int
     * The return port.
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // get the required input Date 2
        Date date2 = (Date)dict.get(DN_DATE_2);
        // Date2 is checked before Date1, so when both are missing the message names Date2.
        if (null == date2)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_DATE_2
                                                + "' not available in pipeline dictionary.");
        }

        // get the required input Date 1
        Date date1 = (Date)dict.get(DN_DATE_1);
        if (null == date1)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_DATE_1
                                                + "' not available in pipeline dictionary.");
        }

        // compare the Dates and return the result in dict
        int result = date1.compareTo(date2);
        // The raw compareTo result is stored before the port is chosen, so the error branch has it
        // too: negative, zero or positive.
        dict.put(DN_COMPARE_RESULT, Integer.valueOf(result));

        // If date1 is not before date2
        if (result >= 0)
        {
            // Equal dates take the error port. Only a strictly earlier Date1, down to the
            // millisecond, goes on.
            return PIPELET_ERROR;
        }

        return PIPELET_NEXT;
    }
}
