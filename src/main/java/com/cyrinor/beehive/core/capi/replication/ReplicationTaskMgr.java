package com.cyrinor.beehive.core.capi.replication;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;

/**
 * Use this interface to manage the creation and deletion of replication tasks.
 * 
 * 
 */
public interface ReplicationTaskMgr extends Manager
{
    /**
     * Identifies this interface as a manager.
     */
    public static final String REGISTRY_NAME = "ReplicationTaskMgr";


    /**
     * Creates a new replication task in the specified domain.
     * 
     * @param ID
     *        external ID
     * @return ReplicationTask
     */
    public ReplicationTask createReplicationTask(String ID, Domain aDomain) throws CreateException, SystemException;


    /**
     * Finds a replication task by its external id in the specified domain.
     * 
     * @param aTaskID
     *        external id
     * @return ReplicationTask
     */
    public ReplicationTask getReplicationTaskByTaskID(String aTaskID, Domain aDomain) throws SystemException;


    /**
     * Find method for UUID.
     * 
     * @param aUUID
     *        Restriction for UUID
     * @return ReplicationTask
     */
    public ReplicationTask getReplicationTaskByUUID(String aUUID) throws SystemException;


    /**
     * Find method for UUID.
     * 
     * @param aUUID
     *        Restriction for UUID
     * @return ReplicationTaskHistory
     */
    public ReplicationTaskHistory getReplicationTaskHistoryByUUID(String aUUID) throws SystemException;


    /**
     * Returns all replication tasks.
     * 
     * @return Iterator
     */
    public PageableIterator getAllReplicationTasks() throws SystemException;


    /**
     * Returns all replication tasks with the state <code>aState</code>.
     * 
     * @param aState
     * @return Iterator
     */
    public PageableIterator getAllReplicationTasksWithState(String aState) throws SystemException;


    /**
     * Returns all replication tasks for the specified domain.
     * 
     * @return Iterator
     */
    public PageableIterator getReplicationTasksOfDomain(Domain aDomain) throws SystemException;


    /**
     * Returns all replication task with the state <code>aState</code> that are
     * assigned to the current domain.
     * 
     * @param aState
     * @return PageableIterator
     */
    public PageableIterator getReplicationTasksOfDomainWithState(Domain aDomain, String aState) throws SystemException;


    /**
     * Removes the given replication task.
     * 
     * @param replicationtask
     */
    public void removeReplicationTask(ReplicationTask replicationtask) throws RemoveException, SystemException;

}
