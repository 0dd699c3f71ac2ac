/*
 * Reads the distinct task states in the replicationtask table, optionally limited to one domain,
 * and reorders them by the fixed lifecycle order held in the states array. The result goes into
 * the dictionary as a resettable iterator under "ReplicationTaskStates". The SQL ORDER BY sorts by
 * state text, and the second pass over the array replaces that order.
 */
package com.cyrinor.beehive.core.pipelet.replication;

import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import javax.inject.Inject;

/**
 * This pipelet will return all the distinct values of the replication task states. These values
 * will be sorted by their lifecycle.
 */
public class GetReplicationTaskStates extends Pipelet
{
    @Inject
    private ORMEngine orm;
    
    public static final String DN_REPLICATION_TASK_STATES = "ReplicationTaskStates";
    
    /**
     * Lifecycle order used for the output. A state with no rows is skipped, and a state found in
     * the table but absent here is dropped. Example: rows with RUNNING and EDITING give [EDITING,
     * RUNNING].
     */
    private static final String[] states = {"EDITING", "PENDING",
        "WAITING", "CANCELED", "RUNNING", "TRANSFERING", 
        "TRANSFERED", "TRANSFER_FAILED", "PUBLISHING", 
        "PUBLICATION_FAILED", "COMPLETED", "FAILED", "UNDOING", "UNDONE", "UNDO_FAILED"};
    
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        Collection currentStates = null;
        Connection con = null;
        // "DomainID" is optional; when it is absent, the tasks of every domain are counted.
        String domainID = (String)dict.get("DomainID");
        
        try
        {
            con = orm.getJDBCManager().getCurrentConnection();
            if (domainID == null)
            {
                currentStates = JDBCUtils.getCollectionThroughJDBC(con, "SELECT distinct state FROM replicationtask ORDER BY state", null);
            }
            else
            {
                currentStates = JDBCUtils.getCollectionThroughJDBC(con, 
                    "SELECT distinct state FROM replicationtask WHERE domainid=? ORDER BY state",                   
                    domainID);
            }
                       
            Collection sortedResult = new ArrayList();
            // The loop walks the fixed array rather than the query result, which is what puts the
            // output in lifecycle order.
            for (int i = 0; i < states.length; i++)
            {
                if (currentStates.contains(states[i]))
                {
                    sortedResult.add(states[i]);
                }
            }            
            
            dict.put(DN_REPLICATION_TASK_STATES, Iterators.createResettableIterator(sortedResult));
            return PIPELET_NEXT;
        }
        catch (SQLException ex)
        {
            // SQL failures are wrapped so that the pipeline sees a pipelet failure with the
            // original exception as its cause.
            throw new PipeletExecutionException("Error getting replication task states", ex);
        }
    }
}
