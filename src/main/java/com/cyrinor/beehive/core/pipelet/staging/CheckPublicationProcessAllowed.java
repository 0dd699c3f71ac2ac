package com.cyrinor.beehive.core.pipelet.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.StagingState;

/**
 * Checks that a publication process is preceded by a successfully completed replication process.
 *
 */
public class CheckPublicationProcessAllowed extends Pipelet
{

    private static final String IO_ERRORSTATUS_NAME = "ErrorStatus";
    
    /** Constant for the stagingService pipeline dictionary node */
    public static final String DN_STAGING_SERVICE = "StagingService";
    /** Constant for the errorStatus pipeline dictionary node */
    public static final String DN_ERROR_STATUS = "ErrorStatus";
    /** Constant for the stagingProcess pipeline dictionary node */
    public static final String DN_STAGING_PROCESS = "StagingProcess";

    /**
     * Default Constructor
     */
    public CheckPublicationProcessAllowed()
    {
        super();
    }
   

    /**
     * @param dict The pipeline dictionary
     *
     * @return int
     *
     */
    public int execute(PipelineDictionary dict) throws SystemException, PipeletExecutionException
    {
        StagingProcess stagingProcess = (StagingProcess) dict.get(DN_STAGING_PROCESS);
        if (null == stagingProcess)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_STAGING_PROCESS + "' not available in pipeline dictionary.");
        }

        if (stagingProcess.getStagingMode().equals("Replication"))
        {
            // the preceded staging process is a replication process
            if (!stagingProcess.getState().equals(StagingState.REPLICATION_COMPLETED.toString()))
            {
                //preciding replication process was canceled
               dict.put(CheckPublicationProcessAllowed.DN_ERROR_STATUS, "MissingSuccessfulReplicationProcess");
               Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1",
                   "Preciding staging process ends with error state " + stagingProcess.getState() +
                   "! Publication process is canceled.");
               return PIPELET_ERROR;
            }
        }
        else
        {
            dict.put(CheckPublicationProcessAllowed.DN_ERROR_STATUS, "MissingReplicationProcess");
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1",
                "Could not find preceding staging process."); 
            return PIPELET_ERROR;
        }
        
        return PIPELET_NEXT;
    }

}
