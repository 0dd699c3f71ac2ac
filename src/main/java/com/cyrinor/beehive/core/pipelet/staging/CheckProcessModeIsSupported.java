/*
 * Fails the pipeline unless every staging processor registered in the StagingContext lists the
 * context's current process mode among its supported modes. The check stops at the first processor
 * that lacks the mode and logs its name. An empty processor map passes.
 */
package com.cyrinor.beehive.core.pipelet.staging;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor;
import com.cyrinor.beehive.core.capi.staging.process.StagingContext;

import java.util.Iterator;

/**
 * Checks whether all staging processors support the processes mode of the current staging process.
 */
public class CheckProcessModeIsSupported extends Pipelet
{
    
    /** Constant for the stagingContext pipeline dictionary node. */
    public static final String DN_STAGING_CONTEXT = "StagingContext";

    
    /**
     * Default Constructor
     */
    public CheckProcessModeIsSupported()
    {
        super();
    }

    
    @Override
    public int execute(PipelineDictionary dict)
    throws PipeletExecutionException
    {
        // The context is mandatory; without it the pipelet throws instead of returning an error
        // code.
        StagingContext stagingContext = (StagingContext) dict.get(DN_STAGING_CONTEXT);
        if (null == stagingContext)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_STAGING_CONTEXT + "' not available in pipeline dictionary.");
        }
        Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1",
            "Check current staging process mode is supported by all staging processors...");
        /* check each staging processor */
        for (Iterator processors = stagingContext.getStagingProcessors().keySet().iterator();
             processors.hasNext(); )
        {
            // The processors are the keys of the context's processor map; the map's values are not
            // consulted here.
            BasicStagingProcessor processor = (BasicStagingProcessor) processors.next();
            // Membership is tested with contains on the supported-modes collection, so the mode
            // must match an entry by equals.
            if (!processor.getSupportedStagingProcessModes().contains(stagingContext.getStagingProcessMode()))
            {
                Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1",
                    processor.getName() + " does not support staging process mode " + stagingContext.getStagingProcessMode());
                // Processors after the first unsupported one are neither checked nor logged, and
                // their order follows the map's iteration order.
                return PIPELET_ERROR;
            }
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1",
                    processor.getName() + " supports staging process mode " + stagingContext.getStagingProcessMode());
        }
        return PIPELET_NEXT;
    }
}
