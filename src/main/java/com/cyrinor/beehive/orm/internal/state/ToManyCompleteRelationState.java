package com.cyrinor.beehive.orm.internal.state;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the full set of related objects. Each object is its own key, so membership follows the
 * objects' equals and hashCode. ConcurrentHashMap rejects null, so passing null to contains, add
 * or remove throws a NullPointerException.
 */
public class ToManyCompleteRelationState extends ToManyRelationState
{
    /**
     * Map using the related object itself as key for regular transactional operations.
     */
    private final Map<ORMObject,ORMObject> collection = new ConcurrentHashMap<ORMObject,ORMObject>(); // hash based map 

    /**
     * Constructs a new ToManyCompleteRelationState based on the specified RelationDescription.
     * 
     * @param rd  the RelationDescription this ToManyRelationState is based on
     */
    public ToManyCompleteRelationState(final RelationDescription rd)
    {
        super(rd);
    }

    /**
     * Checks if the specified ORMObject is contained in this ToManyRelationState collection.
     * 
     * @param object  an arbitrary ORMObject
     * @return  <code>true</code> if the specified object is contained. <code>false</code> otherwise
     */
    public boolean contains(final ORMObject object)
    {
        return collection.containsKey(object);
    }

    /**
     * Returns a <code>Collection<ORMObject></code> containing all related ORMObject instances in this ToManyCompleteRelationState.
     */
    @Override
    public Collection<ORMObject> getRelatedObjects()
    {
        // Returns a live view of the map values, not a copy. Later adds and removes show through
        // it, and iterating it during changes does not throw.
        return collection.values();
    }

    /**
     * argument can be any ORMObject. No validation is performed. 
     */
    @Override
    public void addToRelatedObjects(final ORMObject object)
    {
        // Adding an object that is already present replaces the entry, so duplicates collapse to
        // one.
        collection.put(object, object);
    }

    /**
     * argument can be any ORMObject. No validation is performed.
     */
    @Override
    public void removeFromRelatedObjects(final ORMObject object)
    {
        collection.remove(object);
    }

    /**
     * Creates a <i>transactional clone</i> on this ToManyCompleteRelationState that can be 
     * manipulated within a transaction.
     */
    @Override
    public RelationState createTransactionalClone()
    {
        final RelationDescription rd = getRelationDescription();
        // The clone starts empty and records only changes; it does not copy this collection.
        return new ToManyDeltaRelationState(rd);
    }

    @Override
    public RelationState createSharedClone()
    {
        return null;
    }
}
