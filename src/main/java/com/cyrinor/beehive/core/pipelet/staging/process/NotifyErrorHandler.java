/*
 * Reads an error status, an exception and an error handler from the pipeline dictionary and passes
 * the status and exception to the handler. If the handler is missing, or both status and exception
 * are missing, it only logs an info message. Every branch continues with the next pipelet.
 */
package com.cyrinor.beehive.core.pipelet.staging.process;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.process.ErrorHandler;

public class NotifyErrorHandler extends Pipelet
{
    //names for pipeline dictionary entries
    public static final String DN_ERROR_STATUS = "ErrorStatus";
    public static final String DN_ERROR_HANDLER = "ErrorHandler";
    /**
     * InitializeStagingProcessors writes its caught exception under this key and its status under
     * "ErrorStatus".
     */
    public static final String DN_EXCEPTION = "Exception";

    @Override
    public int execute(PipelineDictionary dict)
    {
        Throwable exception = (Throwable) dict.get(DN_EXCEPTION);
        String errorStatus = (String) dict.get(DN_ERROR_STATUS); 
        ErrorHandler errorHandler = (ErrorHandler) dict.get(DN_ERROR_HANDLER);

        if (errorHandler == null)
        {
            Logger.log(
                StagingConstants.LOG_SCOPE,
                "staging",
                this,
                "core.StdInfo1",
                "No error handler found!");
        }
        else if (errorStatus == null && exception == null)
        {
            Logger.log(
                StagingConstants.LOG_SCOPE,
                "staging",
                this,
                "core.StdInfo1",
                "Neither exception nor error code was found in pipeline dictionary.");
        }
        else
            errorHandler.handle(errorStatus, exception);

        // A missing handler or missing input never stops the pipeline here.
        return PIPELET_NEXT;
    }

}
