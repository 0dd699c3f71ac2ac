package com.cyrinor.beehive.core.capi.replication;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.staging.TargetCluster;

import java.util.Iterator;

/**
 * Use this interface to manage the creation and deletion of replication processes.
 * 
 * 
 */
public interface ReplicationProcessMgr extends Manager
{    
    /**
     * Identifies this interface as a manager.
     */
    public static final String REGISTRY_NAME = "ReplicationProcessMgr";
    
    
    
    /**
     * Creates a new ReplicationProcess in the given domain.
     * 
     * 
     * @param aDomain
     *        the domain which contains the replication process.
     * @return ReplicationProcess
     */
    public ReplicationProcess createReplicationProcess(Domain aDomain) throws SystemException, CreateException;


    /**
     * remove a given ReplicationProcess.
     * 
     * @param aReplicationProcess to delete.
     */
    public void removeReplicationProcess(ReplicationProcess aReplicationProcess) throws SystemException, RemoveException;

    
    /**
     * Find method for attribute(s) Domain.
     * 
     * @param aDomain
     *        Restriction for Domain
     */
    public Iterator<ReplicationProcess> findReplicationProcessByDomain(Domain aDomain) throws SystemException;


    /**
     * Find method for attribute(s) UUID.
     * 
     * @param aUUID
     *        Restriction for UUID
     */
    public ReplicationProcess findReplicationProcessByUUID(String aUUID) throws SystemException;


    /**
     * Gets the most recent replication process that was not completed for the
     * target cluster specified as argument.
     * 
     * @param targetCluster
     * @return the unique <code>ReplicationProcess</code> object.
     * @throws SystemException
     */
    public ReplicationProcess getCurrentReplicationProcess(TargetCluster targetCluster) throws SystemException;

    /**
     * Gets the most recent replication process that was not completed for the
     * target cluster specified as argument and for a replication target with
     * the specified ID.
     * 
     * @param targetCluster
     * @param replicationTargetID
     * @return the unique <code>ReplicationProcess</code> object - null if no
     *         replication process running.
     */
    public ReplicationProcess getCurrentReplicationProcess(TargetCluster targetCluster, String replicationTargetID);



}
