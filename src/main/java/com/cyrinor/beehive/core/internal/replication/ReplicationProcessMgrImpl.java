/*
 * Manages replication processes as generic process records named "ReplicationProcess" and wraps
 * each one in a ReplicationProcessImpl. Creation and removal go through the injected process
 * manager. Lookups query the injected process PO factory, either by a SQL where clause or by
 * primary key. When tasks are removed, each one is detached from its process first. onReadyHook
 * finds processes still marked running on this app server and marks each one failed, using one
 * transaction per process. All three injected fields must be set before any instance method runs.
 */
package com.cyrinor.beehive.core.internal.replication;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.locking.ProcessMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.replication.ReplicationProcess;
import com.cyrinor.beehive.core.capi.replication.ReplicationProcessMgr;
import com.cyrinor.beehive.core.capi.replication.ReplicationTask;
import com.cyrinor.beehive.core.capi.staging.TargetCluster;
import com.cyrinor.beehive.core.internal.locking.ProcessPOFactory;
import com.cyrinor.beehive.core.internal.locking.ProcessPOKey;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 * This class is a container for all kind of contracts to access replication processes. This include:
 * <ul>
 * <li>creation and removal of replications processes.
 * <li>find of replication processes.
 * </ul>
 *
 * @see com.cyrinor.beehive.core.capi.replication.ReplicationProcessMgr
 */
public class ReplicationProcessMgrImpl implements ReplicationProcessMgr
{

    /**
     * Used only by onReadyHook, to get the current transaction around each state change.
     */
    @Inject
    private ORMEngine engine;

    /**
     * Creates and removes the underlying process records and lists the running processes of this
     * app server.
     */
    @Inject
    private ProcessMgr processMgr;

    /**
     * Process PO factory.
     */
    @Inject
    private ProcessPOFactory processHome;

    /**
     * Returns the implementation registered in the object graph.
     * @deprecated use DI instead
     * @return reference to the implementation
     */
    @Deprecated
    public static ReplicationProcessMgr getInstance()
    {
        // The lookup is by the interface type, so it returns whatever the object graph binds to
        // ReplicationProcessMgr.
        return (NamingMgr.getObjectGraph().getInstance(ReplicationProcessMgr.class));
    }

    /**
     * @see com.cyrinor.beehive.core.capi.replication.ReplicationProcessMgr#createReplicationProcess(com.cyrinor.beehive.core.capi.domain.Domain)
     */
    @Override
    public ReplicationProcess createReplicationProcess(Domain initialDomain) throws CreateException
    {
        // A null domain fails with the unchecked IllegalArgumentException rather than the declared
        // CreateException.
        if(initialDomain == null)
        {
            throw new IllegalArgumentException("Mandatory input parameter 'domain' is not available.");
        }
        else
        {
            // The name "ReplicationProcess" is what the finders and onReadyHook match on, so a
            // process created under another name would not be found by them.
            return new ReplicationProcessImpl(processMgr.createProcess(initialDomain, "ReplicationProcess"));
        }
    }


    /**
     * @see com.cyrinor.beehive.core.capi.replication.ReplicationProcessMgr#removeReplicationProcess(ReplicationProcess)
     */
    @Override
    public void removeReplicationProcess(ReplicationProcess replicationProcess) throws RemoveException
    {
        // A null process, or one with no underlying process record, is ignored without an error.
        if((replicationProcess != null) && (replicationProcess.getProcess() != null))
        {
            // remove the parent relation of all contained replication tasks
            Iterator<ReplicationTask> replicationTasks = replicationProcess.createReplicationTasksIterator();
            // Each task is taken out of the process and has its back reference cleared before the
            // process itself is removed, so no task is left pointing at a deleted process.
            while(replicationTasks.hasNext())
            {
                ReplicationTask task = replicationTasks.next();
                replicationProcess.removeFromReplicationTasks(task);
                task.setReplicationProcess(null);
            }
            
            // then remove the replication process
            processMgr.removeProcess(replicationProcess.getProcess());
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.replication.ReplicationProcessMgr#findReplicationProcessByDomain(com.cyrinor.beehive.core.capi.domain.Domain)
     */
    @Override
    public Iterator<ReplicationProcess> findReplicationProcessByDomain(Domain domain)
    {
        // Collects a new wrapper for each matching record, so an empty result gives an empty
        // iterator rather than null.
        List<ReplicationProcess> processList = new ArrayList<ReplicationProcess>();

        // The two placeholders are bound in order to the name and the domain's UUID. A null domain
        // throws NullPointerException at getUUID.
        Iterator<com.cyrinor.beehive.core.capi.locking.Process> replProcs = processHome.getObjectsBySQLWhere("name=? AND domainid=?", new String[]
        {
            "ReplicationProcess", domain.getUUID()
        }).iterator();

        while(replProcs.hasNext())
        {
            processList.add(new ReplicationProcessImpl(replProcs.next()));
        }

        return processList.iterator();
    }

    /**
     * @see com.cyrinor.beehive.core.capi.replication.ReplicationProcessMgr#findReplicationProcessByUUID(java.lang.String)
     */
    @Override
    public ReplicationProcess findReplicationProcessByUUID(String uuid)
    {
        // Returns null when no record has this UUID. The process name is not checked here, so any
        // process with that UUID is wrapped.
        com.cyrinor.beehive.core.capi.locking.Process process = processHome.getObjectByPrimaryKey(new ProcessPOKey(uuid));

        return (process == null) ? null : new ReplicationProcessImpl(process);
    }

    @Override
    public ReplicationProcess getCurrentReplicationProcess(final TargetCluster targetCluster)
    {
        // The inner subquery finds the latest startDate among replication processes whose
        // TargetClusterID attribute equals this cluster's ID. The outer query selects the UUIDs of
        // such processes with exactly that start date. The six parameters fill the placeholders in
        // the order they appear, with the name and cluster values given twice, once per query
        // level.
        Iterator<com.cyrinor.beehive.core.capi.locking.Process> replProcs = processHome.getObjectsBySQLWhere("uuid IN "
                        + "(SELECT p.uuid FROM process_av av, process p WHERE p.uuid=av.ownerid AND p.name=? "
                        + "AND av.name=? AND av.stringvalue=? AND p.startDate=(SELECT max(startDate) FROM process p_max, "
                        + "process_av av_max WHERE p_max.uuid=av_max.ownerid AND p_max.name=? AND av_max.name=? AND av_max.stringvalue=?))",
                        new String[]
                        {
                                        "ReplicationProcess", "TargetClusterID",
                                        targetCluster.getClusterID(), "ReplicationProcess",
                                        "TargetClusterID", targetCluster.getClusterID()
                        }).iterator();

        ReplicationProcess replicationProcess = null;

        // Only the first result is used. If several processes share the latest start date, which
        // of them comes first is not fixed by the query.
        if(replProcs.hasNext())
        {
            replicationProcess = new ReplicationProcessImpl(replProcs.next());
        }

        return replicationProcess;
    }

    @Override
    public ReplicationProcess getCurrentReplicationProcess(final TargetCluster targetCluster, String type)
    {
        // Without a type, the lookup falls back to the cluster-only query.
        if(type == null)
        {
            return getCurrentReplicationProcess(targetCluster);
        }

        // Same newest-start-date search as the untyped variant, with p.type added at both query
        // levels, giving eight placeholders. This variant uses "uuid =", so the subquery is
        // expected to yield a single UUID.
        Iterator<com.cyrinor.beehive.core.capi.locking.Process> replProcs = processHome.getObjectsBySQLWhere("uuid = "
                        + "(SELECT p.uuid FROM process_av av, process p WHERE p.uuid=av.ownerid AND p.name=? AND p.type=? "
                        + "AND av.name=? AND av.stringvalue=? AND p.startDate=(SELECT max(startDate) FROM process p_max, "
                        + "process_av av_max WHERE p_max.uuid=av_max.ownerid AND p_max.name=? AND p_max.type=? AND av_max.name=? AND av_max.stringvalue=?))",
                        new String[]
                        {
                                        "ReplicationProcess", type,
                                        "TargetClusterID", targetCluster.getClusterID(),
                                        "ReplicationProcess", type, "TargetClusterID",
                                        targetCluster.getClusterID()
                        }).iterator();

        ReplicationProcess replicationProcess = null;

        // Returns null when no process of this type matches the cluster.
        if(replProcs.hasNext())
        {
            replicationProcess = new ReplicationProcessImpl(replProcs.next());
        }

        return replicationProcess;
    }

    /**
     * This method checks for running replication processes of this appserver.
     * The found objects will then be set to the state 'FAILED'.
     */
    public void onReadyHook()
    {
        // Declared outside the loop so that the catch block can roll back the transaction begun
        // last.
        Transaction txn = null;
        try
        {
            // find running processes on this appserver
            Iterator<com.cyrinor.beehive.core.capi.locking.Process> processes = processMgr.createRunningProcessesIteratorOfThisAppServer("ReplicationProcess");
            // Each process found gets the current time as its end date and the state "FAILED".
            while(processes.hasNext())
            {
                ReplicationProcessImpl process = new ReplicationProcessImpl(processes.next());
                Logger.debug(this, "Found crashed replication process started at " + process.getStartDate() + ". Set it to new state '"
                                + "FAILED" + "'!");

                // lock the replication process and cancel it
                txn = engine.getTransactionManager().getCurrentTransaction();
                txn.begin();
                process.setEndDate(new Date());
                process.setState("FAILED");
                txn.commit();
            }
        }
        // roll back the current transaction
        catch(Exception ex)
        {
            // Any exception ends the loop, so the remaining processes stay unchanged. The error is
            // logged and not rethrown, so the caller continues.
            Logger.error(this, "Error cancelling broken replication processes!", ex);
            if(txn != null)
            {
                try
                {
                    // A rollback that itself fails is only logged at debug level.
                    txn.rollback();
                }
                catch(Exception ex1)
                {
                    Logger.debug(this, ex1.getMessage(), ex1);
                }
            }
        }
    }
}
