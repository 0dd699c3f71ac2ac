/*
 * Wraps a locked Process named ReplicationProcess and keeps all replication data as attributes on
 * it: IDs as strings, dates as Double milliseconds, plus error details. Replication tasks are
 * linked through assignment objects and re-read by an SQL join on each access, with no caching.
 * setState writes the process state and then pushes a type-specific task state to every linked
 * task. getID creates and stores a staging process ID, which getProgressID later follows to read
 * that process's state. The is* predicates combine cluster presence, type, state and, for undo and
 * publish, whether this is the cluster's current replication process.
 */
package com.cyrinor.beehive.core.internal.replication;

import com.cyrinor.beehive.core.capi.locking.Process;
import com.cyrinor.beehive.core.capi.locking.ProcessMgr;
import com.cyrinor.beehive.core.capi.locking.ProcessWrapper;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.paging.PagingMgr;
import com.cyrinor.beehive.core.capi.replication.ReplicationProcess;
import com.cyrinor.beehive.core.capi.replication.ReplicationProcessMgr;
import com.cyrinor.beehive.core.capi.replication.ReplicationTask;
import com.cyrinor.beehive.core.capi.staging.TargetCluster;
import com.cyrinor.beehive.core.capi.staging.process.ErrorHandler;
import com.cyrinor.beehive.core.capi.staging.process.StagingContentProvider;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.core.rapi.staging.StagingContent;
import com.cyrinor.beehive.core.rapi.staging.TargetSystemMgr;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import javax.inject.Inject;

/**
 * This is a wrapper class around the {@link com.cyrinor.beehive.core.capi.locking.Process} object. 
 * It represents information about a process of the ReplicationManager.
 */
public class ReplicationProcessImpl extends ProcessWrapper implements ReplicationProcess, StagingContentProvider, ErrorHandler
{
    
    /**
     * Attribute value 'TargetClusterID' of process
     */
    public static final String ATTRIBUTE_TARGET_CLUSTER_ID = "TargetClusterID";
    /**
     * Attribute value 'ScheduledAt' of process
     */
    public static final String ATTRIBUTE_SCHEDULED_AT = "ScheduledAt";
    /**
     * Attribute value 'PublicationScheduleDate' of process
     */
    public static final String ATTRIBUTE_PUBLICATION_SCHEDULED_DATE = "PublicationScheduleDate";
    /**
     * Attribute value 'ProcessID' of process
     */
    public static final String ATTRIBUTE_PROCESS_ID = "ProcessID";
    /**
     * Attribute value 'ErrorCode' of process
     */
    public static final String ATTRIBUTE_ERROR_CODE = "ErrorCode";
    /**
     * Attribute value 'Exception' of process
     */
    public static final String ATTRIBUTE_EXCEPTION = "Exception";
    /**
     * Attribute value 'ReplicationTasksState' of process
     */
    public static final String ATTRIBUTE_REPLICATION_TASKS_STATE = "ReplicationTasksState";

    /**
     * Name of the type of the locked process object.
     */
    public static final String PROCESS_NAME = "ReplicationProcess";
    
    /**
     * Attribute key under which getID stores the generated staging process UUID and from which
     * getProgressID reads it back.
     */
    private static final String STAGING_PROCESS_ID = "StagingProcessID";
    
    /**
     * Resolves the stored cluster ID into a TargetCluster on every getTargetCluster call,
     * including inside each is* predicate.
     */
    @Inject
    private TargetSystemMgr targetSystemMgr;
    
    /**
     * Source of the task query in getReplicationTasks, which joins tasks to the process through
     * the assignment table.
     */
    @Inject
    private ReplicationTaskPOFactory replicationTaskHome;
    
    /**
     * Creates and finds the assignment rows, keyed by process UUID and task UUID, that tie tasks
     * to this process.
     */
    @Inject
    private ReplicationProcessTaskAssignmentPOFactory replicationProcessTaskAssignHome;
    
    /**
     * Wraps the task collection in a pageable iterator, using the collection size as the total
     * count.
     */
    @Inject
    private PagingMgr pagingMgr;
    
    /**
     * This constructor create a java wrapper for a replication process.
     * 
     * @param processUUID The UUID of the replication process. It must not be null.
     */
    public ReplicationProcessImpl(String processUUID)
    {
        // If getProcess yields null for the UUID, the name check in the other constructor throws
        // NullPointerException.
        this(NamingMgr.getManager(ProcessMgr.class).getProcess(processUUID));
    }
    
    /**
     * This constructor create a java wrapper for a replication process.
     * 
     * @param p The replication process. It must not be null.
     */
    public ReplicationProcessImpl(Process p)
    {
        // Only a process whose name equals PROCESS_NAME exactly is accepted; any other name throws
        // before injection runs.
        super(p);
        if (!p.getName().equals(PROCESS_NAME))
        {
            throw new IllegalArgumentException("Mandatory input parameter 'p' contains invalid process type: "+p.getName());
        }
        
        // Injection comes after the type check, so the injected managers and factories stay null
        // until here.
        NamingMgr.injectMembers(this);
    }
    
    @Override
    public String getReplicationProcessID()
    {
        return this.process.getString(ATTRIBUTE_PROCESS_ID);
    }
    
    @Override
    public TargetCluster getTargetCluster()
    {
        return targetSystemMgr.getTargetCluster(this.process.getString(ATTRIBUTE_TARGET_CLUSTER_ID));
    }
    
    @Override
    public Date getScheduledAt()
    {
        // A missing attribute gives null rather than the epoch; a stored 1.5E12 becomes new
        // Date(1500000000000L).
        Double ms = this.process.getDouble(ATTRIBUTE_SCHEDULED_AT);
        return ms == null ? null : new Date(ms.longValue());
    }

    @Override
    public Date getPublicationScheduleDate()
    {
        Double ms = this.process.getDouble(ATTRIBUTE_PUBLICATION_SCHEDULED_DATE);
        return ms == null ? null : new Date(ms.longValue());
    }

    @Override
    public String getErrorCode()
    {
        // The state comparison is case-sensitive, so a code stored while the state is "failed" or
        // "COMPLETED" is not returned.
        if (!"FAILED".equals(getState()))
        {
            return null;
        }
        return this.process.getString(ATTRIBUTE_ERROR_CODE);
    }
    
    /**
     * Returns the error code if the process failed, otherwise the state of the
     * associated staging process, if any.
     */
    @Override
    public String getProgressID()
    {
        // Yields null when the process has not failed and either no staging process ID was stored
        // or that process cannot be found.
        String progressID = getErrorCode();
        if (progressID == null)
        {
            String id = this.process.getString(STAGING_PROCESS_ID);
            if (id != null)
            { 
                // The staging process is looked up by registry name and loaded before its state is
                // read.
                ProcessMgr processMgr = (ProcessMgr)NamingMgr.getInstance().lookupManager("ProcessMgr");
                Process p = processMgr.getProcess(id);
                if (p != null)
                {
                    processMgr.load(p);
                    progressID = p.getState();
                }
            }
        }
        return progressID;
    }

    @Override
    public void addToReplicationTasks(final ReplicationTask task)
    {
        // Only ReplicationTaskPO instances are accepted, since any other ReplicationTask throws
        // ClassCastException here; the assignment row is created before the task gets its
        // back-reference.
        ReplicationTaskPO taskPO = (ReplicationTaskPO)task;
        replicationProcessTaskAssignHome.create(this.getUUID(), taskPO);
        taskPO.setReplicationProcess(this);
    }
    
    /**
     * @return A list of all subordinated replication tasks of this replication process
     */
    private Collection<ReplicationTask> getReplicationTasks()
    {
        // Matches the assignment's taskID to each task's uuid and its processid to this process's
        // UUID, so every caller triggers a fresh query.
        return replicationTaskHome.getObjectsBySQLJoin(
            "replicationprocesstaskassign a",
            "a.taskID=this.uuid AND a.processid=?",
            new Object[] { getUUID() });
    }
    
    @Override
    public PageableIterator<ReplicationTask> createReplicationTasksIterator()
    {
        Collection<ReplicationTask> c = getReplicationTasks();
        // The whole collection is loaded before paging, and its size becomes the pageable total.
        return pagingMgr.createPageable(c.iterator(), c.size());
    }
    
    @Override
    public int getReplicationTasksCount()
    {
        // Counts by loading the full task collection.
        return getReplicationTasks().size();
    }
    
    @Override
    public boolean isInReplicationTasks(ReplicationTask anElement)
    {
        // Linear scan relying on the tasks' own equals.
        for(ReplicationTask task : getReplicationTasks())
        {
            if(task.equals(anElement))
            {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void removeFromReplicationTasks(ReplicationTask task)
    {
        // A null task is ignored, and so is a task with no assignment row; only the link is
        // removed, never the task itself.
        if (task == null)
        {
            return;
        }
        
        ReplicationProcessTaskAssignmentPOKey key = new ReplicationProcessTaskAssignmentPOKey(this.getUUID(), task.getUUID());
        ReplicationProcessTaskAssignmentPO a = replicationProcessTaskAssignHome.getObjectByPrimaryKey(key);
        if (a != null)
        {
            a.remove();
        }
    }
    
    @Override
    public void setReplicationProcessID(String id)
    {
        this.process.putString(ATTRIBUTE_PROCESS_ID, id);
    }

    @Override
    public void setTargetCluster(TargetCluster targetCluster)
    {
        // Only the cluster ID is stored; a null cluster throws NullPointerException.
        this.process.putString(ATTRIBUTE_TARGET_CLUSTER_ID, targetCluster.getClusterID());
    }
    
    @Override
    public void setScheduledAt(Date scheduledDate)
    {
        if (scheduledDate != null)
        {
            // Stores getTime as a Double; a null date puts null, which clears the value for the
            // getter.
            this.process.putDouble(ATTRIBUTE_SCHEDULED_AT, new Double(scheduledDate.getTime()));
        }
        else
        {
            this.process.putDouble(ATTRIBUTE_SCHEDULED_AT, null);
        }
    }
    
    @Override
    public void setPublicationScheduleDate(Date aValue)
    {
        if (aValue != null)
        {
            // Same Double encoding as setScheduledAt, and null likewise clears the value.
            this.process.putDouble(ATTRIBUTE_PUBLICATION_SCHEDULED_DATE, new Double(aValue.getTime()));
        }
        else
        {
            this.process.putDouble(ATTRIBUTE_PUBLICATION_SCHEDULED_DATE, null);
        }

    }

    @Override
    public void setState(String aValue)
    {
        // First, set the process state.
        super.setState(aValue);
        
        // Any state not mapped below, such as "WAITING", is passed to the tasks unchanged.
        String state = aValue;
        
        // Then map the incoming state to the corresponding replication tasks states.
        if (aValue.equals("CANCELED"))
        {
            // Only the process becomes CANCELED; the tasks keep whatever state they already had.
            return;
        }
        else if (aValue.equals("RUNNING"))
        {
            // For example, a "Replication" process set to RUNNING gives its tasks "TRANSFERING";
            // an unknown type leaves them at "RUNNING".
            if ("Replication".equals(getType()))
            {
                state = "TRANSFERING";
            }
            else if ("Publication".equals(getType()))
            {
                state = "PUBLISHING";
            }
            else if ("ReplicationPublication".equals(getType()))
            {
                state = "RUNNING";
            }
            else if ("Undo".equals(getType()))
            {
                state = "UNDOING";
            }
        }
        else if (aValue.equals("COMPLETED"))
        {
            // Publication and ReplicationPublication both map to COMPLETED; only Replication and
            // Undo get their own finished states.
            if ("Replication".equals(getType()))
            {
                state = "TRANSFERED";
            }
            else if ("Publication".equals(getType()))
            {
                state = "COMPLETED";
            }
            else if ("ReplicationPublication".equals(getType()))
            {
                state = "COMPLETED";
            }
            else if ("Undo".equals(getType()))
            {
                state = "UNDONE";
            }
        }
        else if (aValue.equals("FAILED"))
        {
            // Each type gets its own failure state; ReplicationPublication keeps plain "FAILED".
            if ("Replication".equals(getType()))
            {
                state = "TRANSFER_FAILED";
            }
            else if ("Publication".equals(getType()))
            {
                state = "PUBLICATION_FAILED";
            }
            else if ("ReplicationPublication".equals(getType()))
            {
                state = "FAILED";
            }
            else if ("Undo".equals(getType()))
            {
                state = "UNDO_FAILED";
            }
        }

        // Finally, set the states of all replication tasks.
        setReplicationTasksState(state);
    }
    
    @Override
    public String getReplicationTasksState()
    {
        // Returns the state of the last task in query order, or null when there are no tasks; this
        // holds because setReplicationTasksState gives every task the same value.
        String state = null;
        for(final ReplicationTask task : getReplicationTasks())
        {
            state = task.getState();
        }
        return state;
    }

    @Override
    public void setReplicationTasksState(String aValue)
    {
        // Set the attribute of all replication tasks of this process.
        for (final ReplicationTask task : getReplicationTasks())
        {   
              // Each task is updated separately, so a failure partway through leaves the earlier
              // tasks already changed.
              task.setState(aValue);
        }
    }
    
    @Override
    public StagingContent getStagingContent()
    {
        // Gathers each domain and staging group pair from the assignments of every task into one
        // StagingContent.
        StagingContent content = new StagingContent();
        for (ReplicationTask task : getReplicationTasks())
        {
            // Assumes every task returned by the factory is a ReplicationTaskPO.
            Iterator<ReplicationTaskAssignmentPO> assignments = ((ReplicationTaskPO)task).createAssignmentsIterator();
            while(assignments.hasNext())
            {
                ReplicationTaskAssignmentPO assignment = assignments.next();
                content.addAssignment(assignment.getDomainPO(), assignment.getStagingGroupPO());
            }
        }
        return content;
    }
    
    /**
     * Creates a new staging process ID, stores it at the process and returns it.
     */
    @Override
    public String getID()
    {
        // Each call makes a new UUID and overwrites the previous one, so getProgressID follows
        // only the latest staging process.
        process.putString(STAGING_PROCESS_ID, UUIDMgr.getInstance().createUUIDString());
        return process.getString(STAGING_PROCESS_ID);
    }

    @Override
    public boolean equals(Object object)
    {
        if (object instanceof ReplicationProcessImpl)
        {
            // Equality rests on the UUID alone, so any ReplicationProcessImpl subclass instance
            // with the same UUID also matches.
            return ((ReplicationProcessImpl)object).getUUID().equals(this.getUUID());
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        final String uuid = getUUID();
        // Kept in step with equals by hashing only the UUID; a null UUID gives 31 * 1 + 0 = 31.
        result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
        return result;
    }

    @Override
    public void handle(String errorCode, Throwable reason)
    {
        // A null argument leaves the earlier attribute in place; for the exception only its
        // message is stored.
        if (errorCode != null)
        {
            process.putString(ATTRIBUTE_ERROR_CODE, errorCode);
        }
        if (reason != null)
        {
            process.putString(ATTRIBUTE_EXCEPTION, reason.getMessage());
        }
    }

    @Override
    public boolean isRerunnable()
    {
        // With no resolvable cluster, this and the other three predicates all return false.
        if (getTargetCluster() == null)
        {
            return false;
        }
        // These checks ignore case, unlike getErrorCode. A Replication or ReplicationPublication
        // process qualifies once it has COMPLETED or FAILED.
        return (getType().equalsIgnoreCase("ReplicationPublication") || getType().equalsIgnoreCase("Replication"))
                        && (getState().equalsIgnoreCase("COMPLETED") || getState().equalsIgnoreCase("FAILED"));
    }
    
    @Override
    public boolean isRunnable()
    {
        if (getTargetCluster() == null)
        {
            return false;
        }
        // Only a WAITING process of a replicating type can be run.
        return getState().equalsIgnoreCase("WAITING")
            && (getType().equalsIgnoreCase("ReplicationPublication") || getType().equalsIgnoreCase("Replication"));
    }

    @Override
    public boolean isUndoable()
    {
        if (getTargetCluster() == null)
        {
            return false;
        }
        // Undo needs a COMPLETED process of a publishing type that is also the cluster's current
        // process, so older processes cannot be undone.
        return getState().equalsIgnoreCase("COMPLETED")
                        && (getType().equalsIgnoreCase("ReplicationPublication") || getType().equalsIgnoreCase("Publication"))
                        && isLastReplicationProcess();
    }

    @Override
    public boolean isPublishable()
    {
        if (getTargetCluster() == null)
        {
            return false;
        }
        // Only a COMPLETED plain Replication process that is still the cluster's current one can
        // be published.
        return getState().equalsIgnoreCase("COMPLETED") 
                        && (getType().equalsIgnoreCase("Replication"))
                        && isLastReplicationProcess();
    }
    
    private boolean isLastReplicationProcess()
    {
        // Returns false when the cluster has no current process; otherwise it compares UUIDs.
        ReplicationProcess lastProcess = NamingMgr.getManager(ReplicationProcessMgr.class).getCurrentReplicationProcess(getTargetCluster());
        return ((lastProcess != null) && getUUID().equals(lastProcess.getUUID()));
    }

}
