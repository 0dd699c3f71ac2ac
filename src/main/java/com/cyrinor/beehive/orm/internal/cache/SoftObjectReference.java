package com.cyrinor.beehive.orm.internal.cache;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectAlternateKey;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

/**
 * This class wraps the soft reference. The soft reference is used to keep a reference to the object. Soft reference
 * needs a not <code>null</code> object for throwing not <code>null</code> value.
 * 
 * @MT.safe
 */
public class SoftObjectReference extends SoftReference<ORMObject> implements ObjectReference {

    /**
     * This is the primary key of the object.
     * 
     * @MT.safe
     */
    private final ORMObjectKey primaryKey;

    /**
     * This is the alternate key of the object.
     * 
     * @MT.safe
     */
    private ORMObjectAlternateKey alternateKey;

    /**
     * This method created a object reference with a soft reference.
     * 
     * @param primaryKey This is the primary key of the object.
     * @param value This is the object that should be stored in the reference. The object needs a not <code>null</code>
     *        value.
     * @param queue This is a reference queue for all garbage collected objects.
     */
    public SoftObjectReference(ORMObjectKey primaryKey, ORMObject value, ReferenceQueue<ORMObject> queue) {
        // Once only softly reachable, the referent may be cleared by the garbage collector, at the
        // latest before an OutOfMemoryError, and this reference is then put on the queue. The
        // primary key is kept outside the referent so the stale cache entry can still be found.
        super(value, queue);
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
     * Sets the alternate key.
     * 
     * @param ak The alternate key.
     * @MT.safe
     */
    public void setAlternateKey(ORMObjectAlternateKey ak) {
        // Set after construction, since the alternate key is not passed to the constructor.
        alternateKey = ak;
    }
}
