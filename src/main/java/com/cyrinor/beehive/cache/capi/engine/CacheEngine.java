package com.cyrinor.beehive.cache.capi.engine;

import com.cyrinor.beehive.cache.capi.common.Cache;
import com.cyrinor.beehive.cache.capi.common.CacheClearKey;

import java.util.Set;

/**
 * Knows the caches of the server by their IDs and makes the cache clear keys of changed objects.
 */
public interface CacheEngine
{
    /**
     * @param cacheID
     *            the ID of a cache
     * @return the cache, or null if no cache has that ID
     */
    public Cache getCache(String cacheID);

    /**
     * Makes the cache clear keys of the given objects with the registered cache clear key providers.
     *
     * @param objects
     *            changed objects
     * @return the keys, never null
     */
    public Set<CacheClearKey> getCacheClearKeys(Object... objects);
}
