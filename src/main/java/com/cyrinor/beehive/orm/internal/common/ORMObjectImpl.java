package com.cyrinor.beehive.orm.internal.common;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;
import com.cyrinor.beehive.orm.internal.state.ObjectState;

import java.util.Collection;

/**
 * Implements an ORMObject
 */
public abstract class ORMObjectImpl
{
    // indicates whether the object may be cached by its alternate keys
    private boolean akCachingEnabled = true;
    
    /**
     * Returns whether the object has a current state.
     * 
     * @return whether the object has a current state
     */
    protected abstract boolean hasCurrentState();

    /**
     * Sets the current state of the object.
     *
     * @deprecated
     * @param currentState current state to set
     */
    @Deprecated
    protected abstract void setCurrentState(ObjectState currentState);

    /**
     * Returns the current state.
     * 
     * @return the current state
     */
    protected abstract ObjectState getCurrentState();

    /**
     * Returns whether the object has a shared state.
     * 
     * @return whether the object has a shared state
     */
    protected abstract boolean hasSharedState();

    /**
     * Sets the shared state of the object.
     * 
     * @param sharedState shared state to set
     */
    protected abstract void setSharedState(ObjectState sharedState);

    /**
     * Returns the shared state of the object.
     * 
     * @return the shared state
     */
    protected abstract ObjectState getSharedState();

    /**
     * Returns whether the object has a transactional state.
     * 
     * @return whether the object has a transactional state
     */
    protected abstract boolean hasTransactionalState();

    /**
     * Sets the transactional state of the object.
     * 
     * @param transactionalState transactional state to set
     */
    protected abstract void setTransactionalState(ObjectState transactionalState);

    /**
     * Returns the transactional state of the object using the given lock mode.
     * 
     * @param lockMode the lock mode to acquire
     * @param lockTimeout the lock timeout to obey
     * @return the transactional state
     */
    protected abstract ObjectState getTransactionalState(LockMode lockMode, long lockTimeout);

    /**
     * Get all related objects for a given relation description.
     * 
     * @param rd the relation description
     * @return the set of related objects
     */
    protected abstract Collection<? extends ORMObject> getRelationCollection(RelationDescription rd);

    /**
     * Defaults to true for every new instance. The persistence manager checks this flag before it
     * registers an object found by alternate key under that key.
     */
    protected boolean isAlternateKeyCachingEnabled()
    {
        return this.akCachingEnabled;
    }

    /**
     * Only the flag changes here. No cache entry is added or removed, so the new setting applies
     * from the next alternate key lookup.
     */
    protected void enableAlternateKeyCaching()
    {
        this.akCachingEnabled = true;
    }
    
    /**
     * Objects with the flag off are still returned by alternate key lookups, but they are not
     * remembered under the key that found them.
     */
    protected void disableAlternateKeyCaching()
    {
        this.akCachingEnabled = false;
    }
}
