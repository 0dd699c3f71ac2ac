package com.cyrinor.beehive.orm.internal.cache;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectAlternateKey;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * This class wraps the weak reference. The weak reference is used to keep a reference to the object. Weak reference
 * needs a not <code>null</code> object for throwing not <code>null</code> value.
 * 
 * @MT.safe
 */
public class WeakObjectReference extends WeakReference<ORMObject> implements ObjectReference {

    /**
     * This is the primary key of the object.
     * 
     * @MT.safe
     */
    private final ORMObjectKey primaryKey;

    /**
     * This is the alternate key of the object, if any.
     * 
     * @MT.safe
     */
    private ORMObjectAlternateKey alternateKey;

    /**
     * This method created a object reference with a weak reference.
     * 
     * @param primaryKey This is the primary key of the object.
     * @param value This is the object that should be stored in the reference. The object needs a not <code>null</code>
     *        value.
     * @param queue This is a reference queue for all garbage collected objects.
     */
    public WeakObjectReference(final ORMObjectKey primaryKey, final ORMObject value, final ReferenceQueue<ORMObject> queue) {
        // Once no strong reference remains, the referent is cleared at the next collection, so
        // entries vanish sooner than soft ones; this reference is then put on the queue.
        super(value, queue);
        // Kept outside the referent so the stale cache entry can still be found after clearing.
        this.primaryKey = primaryKey;
    }

    /**
     * Returns the primary key.
     * 
     * @return The primary key.
     * @MT.safe
     */
    public ORMObjectKey getPrimaryKey() {
        return primaryKey;
    }

    /**
     * Returns the cached object.
     * 
     * @return The object, if still in cache; <code>null</code>, otherwise.
     * @MT.safe
     */
    public ORMObject getObject() {
        // Returns null once the garbage collector has cleared the referent; callers must check.
        return get();
    }

    /**
     * Returns the alternate key, if available.
     * 
     * @return The alternate key; <code>null</code>, if not available.
     * @MT.safe
     */
    public ORMObjectAlternateKey getAlternateKey() {
        return alternateKey;
    }

    /**
     * Sets the alternate key, if any.
     * 
     * @param ak The alternate key.
     * @MT.safe
     */
    public void setAlternateKey(final ORMObjectAlternateKey ak) {
        // Set after construction, since the alternate key is not passed to the constructor.
        alternateKey = ak;
    }
}
