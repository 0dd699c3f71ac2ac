package com.cyrinor.beehive.core.capi.replication;

import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.staging.TargetCluster;
import com.cyrinor.beehive.core.capi.staging.process.StagingContentProvider;

import java.util.Date;

/**
 * Includes all relevant information for one specific replication process for
 * one specific target cluster.
 * 
 */

public interface ReplicationProcess extends com.cyrinor.beehive.core.capi.locking.Process, StagingContentProvider
{
    /**
     * Getter for ScheduledAt
     */
    public Date getScheduledAt();


    /**
     * Setter for ScheduledAt
     */
    public void setScheduledAt(Date aRequestTime);


    /**
     * Getter for PublicationScheduleDate
     */
    public Date getPublicationScheduleDate();


    /**
     * Setter for PublicationScheduleDate
     */
    public void setPublicationScheduleDate(Date aPublicationScheduleDate);


    /**
     * Getter for ReplicationProcessID
     */
    public String getReplicationProcessID();


    /**
     * Setter for ReplicationProcessID
     */
    public void setReplicationProcessID(String aReplicationProcessID);


    /**
     * Getter for Process
     */
    public com.cyrinor.beehive.core.capi.locking.Process getProcess();


    /**
     * Returns the error code for the current replication process.
     * 
     * @return the related error code.
     */
    public String getErrorCode();


    /**
     * Gets the progress id of this process.
     * 
     * @return the progress id of the Process
     */
    public String getProgressID();


    /**
     * Getter for ReplicationTasksState
     * 
     * @return String
     */
    public String getReplicationTasksState();


    /**
     * Setter for ReplicationTasksState
     */
    public void setReplicationTasksState(String aReplicationTasksState);


    /**
     * Test if the replication process is runnable based on its current state
     * and the state of all containing replication tasks.
     */
    public boolean isRunnable();


    /**
     * Checks if this replication process is rerunnable.
     * 
     * @return true, if this replication process is rerunnable, false otherwise.
     */
    public boolean isRerunnable();


    /**
     * Checks if this replication process is undoable.
     * 
     * @return true, if this replication process is undoable, false otherwise.
     */
    public boolean isUndoable();


    /**
     * This method is used to check if this replication process is publishable.
     * 
     * @return true, if this replication process is publishable, false otherwise.
     */
    public boolean isPublishable();


    /**
     * Getter for TargetCluster
     * 
     * @return TargetCluster
     */
    public TargetCluster getTargetCluster();


    /**
     * Setter for TargetCluster
     */
    public void setTargetCluster(TargetCluster aTargetCluster);


    /**
     * Test if the specified ReplicationTask is a Part of this
     * ReplicationProcess.
     * 
     * @return boolean
     */
    public boolean isInReplicationTasks(ReplicationTask aReplicationTask);


    /**
     * Get the number of ReplicationTasks for this process.
     * 
     * @return int
     */
    public int getReplicationTasksCount();


    /**
     * Create a new Iterator over all ReplicationTasks associated with
     * this ReplicationProcess.<br>
     * 
     * @see com.cyrinor.beehive.core.capi.paging.PageableIterator
     * 
     * @return PageableIterator with all ReplicationTasks
     */
    public PageableIterator createReplicationTasksIterator();


    /**
     * Add a new ReplicationTask to the ReplicationProcess.
     * 
     * 
     * @param element
     *        the element to add
     */
    public void addToReplicationTasks(ReplicationTask element);


    /**
     * Removes an existing ReplicationTask from this
     * ReplicationProcess.
     * 
     * @param element
     *        the element to remove
     */
    public void removeFromReplicationTasks(ReplicationTask element);

}
