package com.cyrinor.beehive.orm.internal.cache;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectAlternateKey;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * The object reference to put the object into the cache. References need a primary key and the reference to the object.
 * 
 */
public interface ObjectReference {
    /**
     * Returns the primary key.
     * 
     * @return The primary key.
     * @MT.safe
     */
    ORMObjectKey getPrimaryKey();

    /**
     * Returns the cached object.
     * 
     * @return The object, if still in cache; <code>null</code>, otherwise.
     * @MT.safe
     */
    ORMObject getObject();

    /**
     * Returns the alternate key, if available.
     * 
     * @return The alternate key; <code>null</code>, if not available.
     * @MT.safe
     */
    ORMObjectAlternateKey getAlternateKey();

    /**
     * Sets the alternate key.
     * 
     * @param ak The alternate key.
     */
    void setAlternateKey(ORMObjectAlternateKey ak);
}
