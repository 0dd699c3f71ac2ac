package com.cyrinor.beehive.orm.capi.cache;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.Manager;

import java.util.Collection;

/**
 * <p>Manages the cached {@link ORMObject}s of an ORM engine.</p>
 */
public interface CacheManager extends Manager {
    /**
     * Searches the cached data for a {@link ORMObject} with the given key.
     * @param pkPK the key of the persistence object
     * @return the object if it was found in the cache otherwise null.
     */
    ORMObject getObject(ORMObjectKey pkPK);

    /**
     * Searches the cached data for {@link ORMObject}s which belong to the persistence class defined by <b>pcd</b>.
     * @param pcd the persistent class
     * @return a Collection (maybe empty) with object keys
     */
    Collection getObjects(ClassDescription pcd);

    /**
     * Searches the cached data for {@link ORMObject}s which belong to the persistence class defined by <b>pcd</b>.
     * Only the keys of the objects are returned which are already fetched/loaded.
     * @param pcd the persistent class
     * @return a Collection (maybe empty) with object keys
     * @see #getObjects
     */
    Collection getLoadedObjects(ClassDescription pcd);

    /**
     * Removes the {@link ORMObject} with the key <B>objectKey</B> from the cache.
     * @param objectKey of the cached object
     */
    void removeObject(ORMObjectKey objectKey);

    /**
     * Get the current cache size.
     * @return the current size contained in objects in cache.
     */
    int getCacheSize();

    /**
     * Clears the cache.
     */
    void clearCache();

    /**
     * Removes only a certain portion of the cache.
     * @param cd ClassDescription
     */
    void clearCache(ClassDescription cd);
}
