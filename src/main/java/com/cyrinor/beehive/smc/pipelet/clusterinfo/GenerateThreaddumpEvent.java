package com.cyrinor.beehive.smc.pipelet.clusterinfo;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.smc.internal.clusterinfo.ThreaddumpEvent;

/**
 * Generates a new threaddump event to be send to the cluster
 */
public class GenerateThreaddumpEvent extends ClusterInfoPipelet
{
    private static final String ERRORCODE_THREADDUMP_EVENT_DISTRIBUTION_ERROR = "ThreaddumpEventDistributionError";

    /**
     * Dictionary name for output parameter ErrorCode.
     */
    public static final String DN_ERROR_CODE = "ErrorCode";

    /**
     * This method is called from the pipeline to execute the pipelet.
     *
     * @param     dict          The PipelineDictionary for this request
     * @return    integer  The return key for the pipelet execution
     */
    public int execute(PipelineDictionary dict)
    {
        ThreaddumpEvent threaddumpEvent = new ThreaddumpEvent();

        // Success means the event was handed to the cluster; no thread dump is produced locally by
        // this pipelet.
        if (distributeClusterInfoEvent(threaddumpEvent, "Threaddump"))
        {
            return PIPELET_NEXT;
        }
        else
        {
            // ErrorCode is only set on the error exit, so callers can rely on it only after
            // PIPELET_ERROR.
            dict.put(DN_ERROR_CODE, ERRORCODE_THREADDUMP_EVENT_DISTRIBUTION_ERROR);
            return PIPELET_ERROR;
        }
    }
}
