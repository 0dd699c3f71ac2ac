/*
 * Creates, finds and removes the persistent objects that assign a replication task to a staging
 * group and a domain, keyed by task ID, staging group ID and domain ID. The constructor fills the
 * static attribute and relation descriptions of ReplicationTaskAssignmentPO. That object's getters
 * and setters need them, so a factory must be constructed first. create derives the key from the
 * given task and sets the task relation. The primary-key finders cast the base factory's results.
 */
package com.cyrinor.beehive.core.internal.replication;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

public class ReplicationTaskAssignmentPOFactory extends Factory
{
    /**
     * Factory name 'com.cyrinor.beehive.core.internal.replication.ReplicationTaskAssignmentPO'.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.replication.ReplicationTaskAssignmentPO";

    public ReplicationTaskAssignmentPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);

        // These static fields are shared by every assignment object. A later factory construction
        // overwrites them.
        ReplicationTaskAssignmentPO.replicationTaskIDAttribute = classDescription
                        .getAttributeDescription("replicationTaskID");
        ReplicationTaskAssignmentPO.stagingGroupIDAttribute = classDescription
                        .getAttributeDescription("stagingGroupID");
        ReplicationTaskAssignmentPO.domainIDAttribute = classDescription.getAttributeDescription("domainID");
        ReplicationTaskAssignmentPO.ocaAttribute = classDescription.getAttributeDescription("oca");
        ReplicationTaskAssignmentPO.lastModifiedAttribute = classDescription
                        .getAttributeDescription("lastModified");
        ReplicationTaskAssignmentPO.replicationTaskPORelation = classDescription
                        .getRelationDescription("replicationTaskPO");
    }

    /**
     * A null task throws NullPointerException at getUUID.
     */
    public ReplicationTaskAssignmentPO create(String stagingGroupID, String domainID, ReplicationTaskPO replicationTaskPO)
    {
        String replicationTaskID = replicationTaskPO.getUUID();
        // The key constructor takes the task ID first, then the staging group and then the domain,
        // an order that differs from this method's parameter order.
        ReplicationTaskAssignmentPOKey key = new ReplicationTaskAssignmentPOKey(replicationTaskID, stagingGroupID, domainID);

        // Create object for given key.
        ReplicationTaskAssignmentPO createdObject = (ReplicationTaskAssignmentPO)getEngine()
                        .getPersistenceManager()
                        .createObject(key, getClassDescription());

        // Handle given relations.
        createdObject.setRelatedObject(ReplicationTaskAssignmentPO.replicationTaskPORelation, replicationTaskPO);

        // The new object is already linked to the task through the replicationTaskPO relation.
        return createdObject;
    }

    /**
     * Does nothing when no object exists for the key.
     */
    public void remove(ReplicationTaskAssignmentPOKey key)
    {
        ReplicationTaskAssignmentPO objectToRemove = getObjectByPrimaryKey(key);
        if(objectToRemove != null)
        {
            objectToRemove.remove();
        }
    }

    /**
     * Unlike getObjectByPrimaryKey, this one declares FinderException.
     */
    public ReplicationTaskAssignmentPO findByPrimaryKey(ReplicationTaskAssignmentPOKey key)
                    throws FinderException
    {
        return (ReplicationTaskAssignmentPO)super.findByPrimaryKeyObject(key);
    }

    /**
     * remove relies on this variant and checks its result for null.
     */
    public ReplicationTaskAssignmentPO getObjectByPrimaryKey(ReplicationTaskAssignmentPOKey key)
    {
        return (ReplicationTaskAssignmentPO)super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * The find mode is passed through unchanged to the base factory.
     */
    public ReplicationTaskAssignmentPO findByPrimaryKey(ReplicationTaskAssignmentPOKey key,
                    FindMode mode) throws FinderException
    {
        return (ReplicationTaskAssignmentPO)super.findByPrimaryKeyObject(key, mode);
    }

    public ReplicationTaskAssignmentPO getObjectByPrimaryKey(ReplicationTaskAssignmentPOKey key,
                    FindMode mode)
    {
        return (ReplicationTaskAssignmentPO)super.getObjectByPrimaryKeyObject(key, mode);
    }

}
