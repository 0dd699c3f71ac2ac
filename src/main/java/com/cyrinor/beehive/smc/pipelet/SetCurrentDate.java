package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Date;

/**
 * Pipelet saves current date in Dictionary.
 *
 */
public class SetCurrentDate extends Pipelet
{
    /**
     * DN_CURRENT_DATE
     */
    public static final String DN_CURRENT_DATE = "CurrentDate";
    
    /**
     * Execute the pipelet
     * @param dict the pipeline dictionary
     * @return execute return code
     */
    public int execute(PipelineDictionary dict)
    {
        // Every call stores a new Date for the current time, replacing any earlier CurrentDate
        // value.
        dict.put(DN_CURRENT_DATE, new Date());
        return PIPELET_NEXT;
    }
}
