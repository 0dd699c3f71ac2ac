package com.cyrinor.beehive.core.pipelet.log;

import com.cyrinor.beehive.core.capi.log.ProcessAppender;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * The pipelet stops and closes the ProcessLogAppender.
 */
public class CloseProcessLogAppender extends Pipelet
{
    /**
     * Dictionary name for the ProcessLogAppender.
     */
    public static final String DN_PROCESS_LOG_APPENDER = "ProcessLogAppender";
    
    /**
     * This method reads the ProcessLogAppender from the input parameter and stops and closes the appender.
     * 
     * @param dict  The current PipelineDictionary,
     * @return PIPELET_NEXT on success.
     * 
     * @throws PipeletExecutionException when an error occurs
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // The appender is looked up under the same name CreateProcessFileLogAppender stores it
        // under, "ProcessLogAppender".
        ProcessAppender processLogAppender = (ProcessAppender) dict.get(DN_PROCESS_LOG_APPENDER);
        // A missing appender fails the pipelet with an exception instead of being skipped.
        if (null == processLogAppender)
        {
            throw new PipeletExecutionException(
                    "Mandatory input parameter '" + DN_PROCESS_LOG_APPENDER + "' not available in pipeline dictionary.");
        }
        
        // Only stop() is called here. The dictionary entry is left in place.
        processLogAppender.stop();
        
        return PIPELET_NEXT;
    }
}
