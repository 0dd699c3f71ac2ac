/*
 * Looks up a replication process by the ID string found in the pipeline dictionary under
 * "ReplicationProcessID" and stores the lookup result under "ReplicationProcess". The manager used
 * for the lookup is injected, and the lookup is the only work the pipelet does.
 */
package com.cyrinor.beehive.core.pipelet.replication;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.replication.ReplicationProcessMgr;

import javax.inject.Inject;

/**
 * Returns the ReplicationProcess instance identified by the unique process ID.
 */
public class GetReplicationProcess extends Pipelet
{
    public static final String DN_REPLICATION_PROCESS_ID = "ReplicationProcessID";
    public static final String DN_REPLICATION_PROCESS = "ReplicationProcess";
    
    @Inject
    private ReplicationProcessMgr replicationProcessMgr;
    
    public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException
    {
        String replicationProcessID = (String)dict.get(DN_REPLICATION_PROCESS_ID);
        
        // A missing ID fails the pipelet with an exception instead of storing an empty result; an
        // empty string passes this check and goes on to the lookup.
        if (null == replicationProcessID)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_REPLICATION_PROCESS_ID + "' not available in pipeline dictionary.");
        }
        
        // Whatever the manager returns is stored as it is, so later pipelets reading
        // "ReplicationProcess" get exactly the lookup's result.
        dict.put(DN_REPLICATION_PROCESS, replicationProcessMgr.findReplicationProcessByUUID(replicationProcessID));
        
        return PIPELET_NEXT;
    }
}
