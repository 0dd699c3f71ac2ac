package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Date;

/**
 * This Pipelet checks if Date1 is before Date2.
 * 
 */
public class IsDateBefore extends Pipelet
{
    /**
     * Date value.
     */
    public static final String DN_DATE_1 = "Date1";

    /**
     * Date value.
     */
    public static final String DN_DATE_2 = "Date2";

    /**
     * Result of compareTo operation (Date1 - Date2).
     */
    public static final String DN_COMPARE_RESULT = "CompareResult";

    /**
     * Execute method gets called to perform the business logic of this pipelet.
     * 
     * @param dict
     *            the pipeline dictionary
     * @return 1 if Date1 is before Date2, otherwise 2
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // Date2 is checked before Date1, so if both are missing the error names Date2.
        Date date2 = (Date) dict.get(DN_DATE_2);
        if (null == date2)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_DATE_2
                            + "' not available in pipeline dictionary.");
        }

        Date date1 = (Date) dict.get(DN_DATE_1);
        if (null == date1)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_DATE_1
                            + "' not available in pipeline dictionary.");
        }

        // compare the dates
        int result = date1.compareTo(date2);
        // Only the sign of the result is meaningful. It is negative when Date1 is earlier, zero
        // when the two are equal.
        dict.put(DN_COMPARE_RESULT, Integer.valueOf(result));

        // The test is strict: equal dates take exit 2.
        if (result >= 0)
        {
            return 2;
        }

        return 1;
    }

}
