package com.cyrinor.beehive.orm.internal.cache;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectAlternateKey;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * This is a normal object reference. The object can be used to hold objects in the cache.
 * 
 * @MT.safe
 */
public class StrongObjectReference implements ObjectReference {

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
     * This is a strong reference to the cached object.
     * 
     * @MT.safe
     */
    private ORMObject value;

    /**
     * This method creates a new Strong reference with the primary key and the object. These parameters are used without
     * any checking.
     * 
     * @param primaryKey This is the primary key of the object.
     * @param value This is the object that should be stored in the reference.
     */
    public StrongObjectReference(ORMObjectKey primaryKey, ORMObject value) {
        // Neither argument is checked. The object stays reachable as long as this reference is
        // held; it is never cleared by the garbage collector.
        this.primaryKey = primaryKey;
        this.value = value;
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
        // Null only if constructed with null, unlike the soft and weak variants.
        return value;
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
    public void setAlternateKey(ORMObjectAlternateKey ak) {
        // Set after construction, since the alternate key is not passed to the constructor.
        alternateKey = ak;
    }
}
