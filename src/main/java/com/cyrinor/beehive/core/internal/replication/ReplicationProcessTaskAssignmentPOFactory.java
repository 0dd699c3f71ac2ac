/*
 * Creates, finds and removes the persistent objects that link a replication process to a
 * replication task, keyed by process ID and task ID. The constructor stores the attribute and
 * relation descriptions in static fields of ReplicationProcessTaskAssignmentPO. That object's
 * getters, and the attribute finders here, read those static fields, so a factory must be
 * constructed before either is used. create builds the key from the task's UUID and sets the task
 * relation. The finders delegate to the engine's persistence manager, by primary key or by the
 * processID or taskID attribute.
 */
package com.cyrinor.beehive.core.internal.replication;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

public class ReplicationProcessTaskAssignmentPOFactory extends Factory
{
    /**
     * Factory name 'com.cyrinor.beehive.core.internal.replication.ReplicationProcessTaskAssignmentPO'.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.replication.ReplicationProcessTaskAssignmentPO";

    public ReplicationProcessTaskAssignmentPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);

        // These static fields are shared by every assignment object. Constructing a second factory
        // overwrites them with the values from its own class description.
        ReplicationProcessTaskAssignmentPO.processIDAttribute = classDescription
                        .getAttributeDescription("processID");
        ReplicationProcessTaskAssignmentPO.taskIDAttribute = classDescription.getAttributeDescription("taskID");
        ReplicationProcessTaskAssignmentPO.ocaAttribute = classDescription.getAttributeDescription("oca");
        ReplicationProcessTaskAssignmentPO.replicationTaskRelation = classDescription
                        .getRelationDescription("replicationTask");
    }

    /**
     * The task is required: a null task throws NullPointerException at getUUID. The processID is
     * not checked before it goes into the key.
     */
    public ReplicationProcessTaskAssignmentPO create(String processID, ReplicationTaskPO replicationTask)
    {
        String taskID = replicationTask.getUUID();
        ReplicationProcessTaskAssignmentPOKey key = new ReplicationProcessTaskAssignmentPOKey(processID, taskID);

        // Create object for given key.
        ReplicationProcessTaskAssignmentPO createdObject = (ReplicationProcessTaskAssignmentPO)getEngine()
                        .getPersistenceManager()
                        .createObject(key, getClassDescription());

        // Handle given relations.
        createdObject.setRelatedObject(ReplicationProcessTaskAssignmentPO.replicationTaskRelation, replicationTask);

        // The new object is already linked to the task through the replicationTask relation.
        return createdObject;
    }

    /**
     * Does nothing when no object exists for the key.
     */
    public void remove(ReplicationProcessTaskAssignmentPOKey key)
    {
        ReplicationProcessTaskAssignmentPO objectToRemove = getObjectByPrimaryKey(key);
        if(objectToRemove != null)
        {
            objectToRemove.remove();
        }
    }

    /**
     * Unlike the getObjectByPrimaryKey variants, this one declares FinderException.
     */
    public ReplicationProcessTaskAssignmentPO findByPrimaryKey(ReplicationProcessTaskAssignmentPOKey key)
                    throws FinderException
    {
        return (ReplicationProcessTaskAssignmentPO)super.findByPrimaryKeyObject(key);
    }

    /**
     * remove relies on this variant and checks its result for null.
     */
    public ReplicationProcessTaskAssignmentPO getObjectByPrimaryKey(ReplicationProcessTaskAssignmentPOKey key)
    {
        return (ReplicationProcessTaskAssignmentPO)super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * The find mode is passed through unchanged to the base factory.
     */
    public ReplicationProcessTaskAssignmentPO findByPrimaryKey(ReplicationProcessTaskAssignmentPOKey key,
                    FindMode mode) throws FinderException
    {
        return (ReplicationProcessTaskAssignmentPO)super.findByPrimaryKeyObject(key, mode);
    }

    public ReplicationProcessTaskAssignmentPO getObjectByPrimaryKey(ReplicationProcessTaskAssignmentPOKey key,
                    FindMode mode)
    {
        return (ReplicationProcessTaskAssignmentPO)super.getObjectByPrimaryKeyObject(key, mode);
    }

    /**
     * Wraps the same collection that getObjectsByProcessID returns.
     */
    public Enumeration findByProcessID(String value)
    {
        return Collections.enumeration(getObjectsByProcessID(value));
    }

    /**
     * Matches on the static processIDAttribute, which is only set once the constructor has run.
     */
    public ORMObjectCollection getObjectsByProcessID(String value)
    {
        return getEngine()
                        .getPersistenceManager()
                        .getObjectsByAttribute(value, ReplicationProcessTaskAssignmentPO.processIDAttribute,
                                        getClassDescription());
    }

    /**
     * Same query as the one-argument form, with the cache mode passed through to the persistence
     * manager.
     */
    public ORMObjectCollection getObjectsByProcessID(String value, CacheMode cacheMode)
    {
        return getEngine()
                        .getPersistenceManager()
                        .getObjectsByAttribute(value, ReplicationProcessTaskAssignmentPO.processIDAttribute,
                                        getClassDescription(), cacheMode);
    }

    /**
     * Wraps the same collection that getObjectsByTaskID returns.
     */
    public Enumeration findByTaskID(String value)
    {
        return Collections.enumeration(getObjectsByTaskID(value));
    }

    /**
     * Matches on the static taskIDAttribute set by the constructor.
     */
    public ORMObjectCollection getObjectsByTaskID(String value)
    {
        return getEngine()
                        .getPersistenceManager()
                        .getObjectsByAttribute(value, ReplicationProcessTaskAssignmentPO.taskIDAttribute,
                                        getClassDescription());
    }

    /**
     * Same as the one-argument form, with the cache mode passed through.
     */
    public ORMObjectCollection getObjectsByTaskID(String value, CacheMode cacheMode)
    {
        return getEngine()
                        .getPersistenceManager()
                        .getObjectsByAttribute(value, ReplicationProcessTaskAssignmentPO.taskIDAttribute,
                                        getClassDescription(), cacheMode);
    }

}
