package com.cyrinor.beehive.core.internal.replication;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

/**
 * The Home for the ReplicationTaskHistoryPO.
 * This Factory offers methods to create or find
 * ReplicationTaskHistoryPO-object.
 */
public class ReplicationTaskHistoryPOFactory extends Factory
{
    /**
     * Factory name
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.replication.ReplicationTaskHistoryPO";

    /**
     * Constructor with passed arguments.
     * 
     * @param engine is the Factorys engine.
     * @param description is the Description of the Object class.
     */
    public ReplicationTaskHistoryPOFactory(ORMEngine engine, ClassDescription description)
    {
        super(engine, description);

        // reference and initialize all attribute descriptions
        ReplicationTaskHistoryPO.replicationTaskIDAttribute = description.getAttributeDescription("replicationTaskID");
        // These static descriptions are shared by every ReplicationTaskHistoryPO. They stay null
        // until a factory has been constructed, and each new factory overwrites them. The names
        // must match those in the class description exactly.
        ReplicationTaskHistoryPO.newStateAttribute = description.getAttributeDescription("newState");
        ReplicationTaskHistoryPO.changedByIDAttribute = description.getAttributeDescription("changedByID");
        ReplicationTaskHistoryPO.commentAttribute = description.getAttributeDescription("comment");

        // reference and initialize all relation descriptions
        ReplicationTaskHistoryPO.replicationTaskPORelation = description.getRelationDescription("replicationTaskPO");

    }

    /**
     * Creates a ReplicationTaskHistoryPO instance, identified by the
     * specified primary key components.
     * 
     * @param UUID of the history state
     * @param domainID is the UUID of the master domain
     * @param newState reflects the new status of the replication task
     * @param replicationTaskPO reflects the the replication task for which the history state is persisted
     * @return ReplicationTaskHistoryPO the created instance
     */
    public ReplicationTaskHistoryPO create(String UUID, String domainID, String newState, ReplicationTaskPO replicationTaskPO)
    {
        // The caller's UUID is the only key component. This overload does not generate one.
        ReplicationTaskHistoryPOKey pk = new ReplicationTaskHistoryPOKey(UUID);
        ReplicationTaskHistoryPO replicationTaskHistoryPO = (ReplicationTaskHistoryPO)getEngine().getPersistenceManager().createObject(pk,
                        getClassDescription());
        // Values are written through setAttributeValue directly, not through the PO setters, so
        // onChange() is not triggered for these initial values.
        replicationTaskHistoryPO.setAttributeValue(ReplicationTaskHistoryPO.domainIDAttribute, domainID);
        replicationTaskHistoryPO.setAttributeValue(ReplicationTaskHistoryPO.newStateAttribute, newState);
        // The task is linked through the relation. replicationTaskID is not set separately here.
        replicationTaskHistoryPO.setRelatedObject(ReplicationTaskHistoryPO.replicationTaskPORelation, replicationTaskPO);

        return replicationTaskHistoryPO;
    }

    /**
     * Creates a ReplicationTaskHistoryPO instance with a newly generated UUID.
     * 
     * @param domain is the domain related to the replication task
     * @param newState reflects the new status of the replication task
     * @param replicationTaskPO reflects the the replication task for which the history state is persisted
     * @return ReplicationTaskHistoryPO the created instance
     */
    public ReplicationTaskHistoryPO create(Domain domain, String newState, ReplicationTaskPO replicationTaskPO)
    {
        // A fresh UUID is generated for each call. domain must not be null, because its UUID is
        // read.
        return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), newState, replicationTaskPO);
    }

    /**
     * Remove the ReplicationTaskHistoryPO specified by the primary key.
     * 
     * @param pk primarykey of ReplicationTaskHistoryPO to remove
     */
    public void remove(ReplicationTaskHistoryPOKey pk)
    {
        // Removing a key that does not exist is a silent no-op, not an error.
        ReplicationTaskHistoryPO po = getObjectByPrimaryKey(pk);
        if (po != null)
        {
            po.remove();
        }
    }

    /**
     * Find a ReplicationTaskHistoryPO using the primary key.
     * 
     * @param pk is the primary key to use
     * @return ReplicationTaskHistoryPO instance of the primary key
     * @throws FinderException if the ReplicationTaskHistoryPO couldn't be found
     */
    public ReplicationTaskHistoryPO findByPrimaryKey(ReplicationTaskHistoryPOKey pk) throws FinderException
    {
        // This variant throws FinderException when the object is missing. getObjectByPrimaryKey
        // returns null instead.
        return (ReplicationTaskHistoryPO)super.findByPrimaryKeyObject(pk);
    }

    /**
     * Get a ReplicationTaskHistoryPO using the primary key.
     * 
     * @param pk is the primary key to use
     * @return ReplicationTaskHistoryPO instance of the primary key, null if the object didn't exist in database
     */
    public ReplicationTaskHistoryPO getObjectByPrimaryKey(ReplicationTaskHistoryPOKey pk)
    {
        // Returns null when no row exists for the key.
        return (ReplicationTaskHistoryPO)super.getObjectByPrimaryKeyObject(pk);
    }

    /**
     * Find a ReplicationTaskHistoryPO using the primary key.
     * 
     * @param pk is the primary key to use
     * @param findMode describes the FindMode to get the object
     * @return ReplicationTaskHistoryPO instance of the primary key
     * @throws FinderException if the ReplicationTaskHistoryPO couldn't be found
     */
    public ReplicationTaskHistoryPO findByPrimaryKey(ReplicationTaskHistoryPOKey pk, FindMode findMode) throws FinderException
    {
        // Same as findByPrimaryKey(pk), with the lookup behaviour controlled by findMode.
        return (ReplicationTaskHistoryPO)super.findByPrimaryKeyObject(pk, findMode);
    }

    /**
     * Get a ReplicationTaskHistoryPO using the primary key.
     * 
     * @param pk is the primary key to use
     * @param findMode describes the FindMode to get the object
     * @return ReplicationTaskHistoryPO instance of the primary key, null if the object didn't exist in database
     */
    public ReplicationTaskHistoryPO getObjectByPrimaryKey(ReplicationTaskHistoryPOKey pk, FindMode findMode)
    {
        return (ReplicationTaskHistoryPO)super.getObjectByPrimaryKeyObject(pk, findMode);
    }

    /**
     * The annotation stands before the Javadoc but still applies to this method. The result is a
     * raw Enumeration view over the same collection getObjectsByDomainID returns.
     */
    @SuppressWarnings("unchecked")
    /**
     * Returns all replication task history objects related to a specified domain.
     * @param aValue the domain identifier
     * @return an enumeration of ReplicationTaskHistoryPO objects whose domainID is equal to the specified domain
     */
    public Enumeration findByDomainID(String aValue)
    {
        return Collections.enumeration(getObjectsByDomainID(aValue));
    }

    /**
     * Returns all replication task history objects related to a specified domain.
     * @param aValue the domain identifier
     * @return a collection of ReplicationTaskHistoryPO objects whose domainID is equal to the specified domain
     */
    public ORMObjectCollection getObjectsByDomainID(String aValue)
    {
        // Selects every history row whose domainID attribute equals aValue.
        return getEngine().getPersistenceManager().getObjectsByAttribute(aValue, ReplicationTaskHistoryPO.domainIDAttribute, getClassDescription());
    }

    /**
     * Returns all replication task history objects related to a specified domain.
     * @param aValue the domain identifier
     * @param cacheMode cache mode
     * @return a collection of ReplicationTaskHistoryPO objects whose domainID is equal to the specified domain
     */
    public ORMObjectCollection getObjectsByDomainID(String aValue, CacheMode cacheMode)
    {
        // Same query as above, with the caller's cache mode passed to the persistence manager.
        return getEngine().getPersistenceManager().getObjectsByAttribute(aValue, ReplicationTaskHistoryPO.domainIDAttribute, getClassDescription(),
                        cacheMode);
    }

    /**
     * A raw Enumeration view over getObjectsByReplicationTaskID(aValue).
     */
    @SuppressWarnings("unchecked")
    /**
     * Returns all replication task history objects related to a specified replication task.
     * @param aValue the replication task identifier
     * @return an enumeration of ReplicationTaskHistoryPO objects whose replicationTaskID is equal to the specified replication task
     */
    public Enumeration findByReplicationTaskID(String aValue)
    {
        return Collections.enumeration(getObjectsByReplicationTaskID(aValue));
    }

    /**
     * Returns all replication task history objects related to a specified replication task.
     * @param aValue the replication task identifier
     * @return a collection of ReplicationTaskHistoryPO objects whose replicationTaskID is equal to the specified replication task
     */
    public ORMObjectCollection getObjectsByReplicationTaskID(String aValue)
    {
        // Selects rows by equality on the replicationTaskID attribute.
        return getEngine().getPersistenceManager().getObjectsByAttribute(aValue, ReplicationTaskHistoryPO.replicationTaskIDAttribute, getClassDescription());
    }

    /**
     * Returns all replication task history objects related to a specified replication task.
     * @param aValue the replication task identifier
     * @param cacheMode cache mode
     * @return a collection of ReplicationTaskHistoryPO objects whose replicationTaskID is equal to the specified replication task
     */
    public ORMObjectCollection getObjectsByReplicationTaskID(String aValue, CacheMode cacheMode)
    {
        // Same query as above, using the caller's cache mode.
        return getEngine().getPersistenceManager().getObjectsByAttribute(aValue, ReplicationTaskHistoryPO.replicationTaskIDAttribute, getClassDescription(),
                        cacheMode);
    }
}
