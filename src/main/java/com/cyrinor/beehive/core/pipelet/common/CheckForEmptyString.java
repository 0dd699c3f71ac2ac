/*
 * Routes the pipeline by whether the FilledString dictionary entry holds any non-whitespace text.
 * It ends on PIPELET_NEXT when it does and on exit code 2 otherwise.
 */
package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/**
 * This pipelet checks if the String object contains at least one character
 */
public class CheckForEmptyString extends Pipelet
{

    /** Mandatory String Object - dictionary name */
    public static final String IO_FILLEDSTRING_NAME = "FilledString";

    /**
     * Constructor
     */
    public CheckForEmptyString()
    {
    }

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    public void init() throws PipelineInitializationException, SystemException
    {
    }

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
     */
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException, SystemException
    {
        String filledString = (String) dict.get(IO_FILLEDSTRING_NAME);
        // trim strips leading and trailing characters up to the space code, so a string of only
        // spaces or tabs counts as empty, just like null. The cast throws ClassCastException if
        // the entry is not a String.
        if (filledString == null || filledString.trim().length() == 0)
        {
            return 2;
        }

        return PIPELET_NEXT;
    }
}
