/*
 * Copies the outcome of a staging process onto its replication process. If the staging state is an
 * error or final state, the core process behind the staging process is ended, the replication
 * process takes the staging end date, and it is ended as FAILED or COMPLETED. Otherwise the
 * replication process is only marked RUNNING. Both processes are required dictionary entries.
 */
package com.cyrinor.beehive.core.pipelet.replication;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.locking.ProcessMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.replication.ReplicationProcess;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.StagingState;

import javax.inject.Inject;

/**
 * This pipelet aggregates the {@link StagingState} of the given StagingProcess
 * and sets the state of the ReplicationProcess accodingly.
 */
public class UpdateReplicationProcessState extends Pipelet
{
    public static final String DN_STAGING_PROCESS = "StagingProcess";
    public static final String DN_REPLICATION_PROCESS = "ReplicationProcess";
    
    @Inject
    private ProcessMgr processMgr;
    
    public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException
    {
        ReplicationProcess replicationProcess = (ReplicationProcess)dict.getRequired(DN_REPLICATION_PROCESS);
        StagingProcess stagingProcess = (StagingProcess)dict.getRequired(DN_STAGING_PROCESS);
        
        StagingState stagingState = stagingProcess.getStagingState();
        // The later ternary tests for an error first, so a state that is both an error and final
        // ends the replication as FAILED.
        if (stagingState.isErrorState() || stagingState.isFinalState())
        {
            // update and persist process end dates
            com.cyrinor.beehive.core.capi.locking.Process coreStagingProcess = stagingProcess.getProcess();
            // The core process is ended with its own current state passed as the end state.
            processMgr.endProcess(coreStagingProcess, coreStagingProcess.getState());
            
            // The end date is set on the replication process before endProcess is called for it.
            replicationProcess.setEndDate(stagingProcess.getEndDate());
            
            // set the final replication state
            processMgr.endProcess(replicationProcess, stagingState.isErrorState() ? "FAILED" : "COMPLETED");
        }
        else
        {
            // task is running and continues to run
            replicationProcess.setState("RUNNING");
        }
        
        // Every branch reaches PIPELET_NEXT; the staging state decides only what is written.
        return PIPELET_NEXT;
    }
}
