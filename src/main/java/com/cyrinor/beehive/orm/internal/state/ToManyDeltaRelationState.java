/*
 * Records a to-many relation as a set of pending changes instead of a full set: one map holds
 * objects added and another holds objects removed. Adding an object that is pending removal
 * cancels that removal, and removing a pending addition cancels the addition, so sequential calls
 * keep each object in at most one of the two maps. Because only changes are known, asking for all
 * related objects throws.
 */
package com.cyrinor.beehive.orm.internal.state;

import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ToManyDeltaRelationState extends ToManyRelationState
{
    
    /**
     * Each object is stored as its own key and value, so values() yields the objects themselves
     * and equality follows ORMObject's equals/hashCode. ConcurrentHashMap rejects null keys, so a
     * null object makes add and remove throw NullPointerException.
     */
    private final Map<ORMObject,ORMObject> addedObjects = new ConcurrentHashMap<ORMObject,ORMObject>(); // hash based map 
    private final Map<ORMObject,ORMObject> removedObjects = new ConcurrentHashMap<ORMObject,ORMObject>(); // hash based map 

    public ToManyDeltaRelationState(final RelationDescription rd)
    {
        super(rd);
    }

    @Override
    public void addToRelatedObjects(
        final ORMObject object)
    {
        // Example: remove X then add X; the add finds X in removedObjects, deletes it there and
        // records nothing, leaving both maps without X as if neither call happened.
        if (removedObjects.remove(object) == null)
        {
            addedObjects.put(object, object);
        }
    }

    @Override
    public void removeFromRelatedObjects(
        final ORMObject object)
    {
        // Mirror of the add case: removing an object added earlier in this delta only drops it
        // from addedObjects instead of recording a removal.
        if (addedObjects.remove(object) == null)
        {
            removedObjects.put(object, object);
        }
    }

    @Override
    public Collection<ORMObject> getRelatedObjects()
    {
        throw new ORMException("Cannot determine all related objects from a delta state.");
    }

    /**
     * Returns the map's live values view, so later adds and removes show through it.
     */
    public Collection<ORMObject> getAddedObjects()
    {
        return addedObjects.values();
    }

    public Collection<ORMObject> getRemovedObjects()
    {
        return removedObjects.values();
    }

    @Override
    public RelationState createTransactionalClone()
    {
        throw new ORMException("Cannot create a transactional clone from a delta state.");
    }

    @Override
    public RelationState createSharedClone()
    {
        return null;
    }

}
