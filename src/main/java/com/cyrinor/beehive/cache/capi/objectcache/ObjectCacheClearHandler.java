package com.cyrinor.beehive.cache.capi.objectcache;

import com.cyrinor.beehive.cache.capi.common.CacheClearKey;

import java.util.Set;

/**
 * Decides which entries of an {@link ObjectCache} are removed for cache clear keys.
 *
 * @param <K>
 *            the key type of the cache
 * @param <V>
 *            the value type of the cache
 */
public interface ObjectCacheClearHandler<K, V>
{
    /**
     * @param cache
     *            the cache
     * @param cacheClearKey
     *            a key of a changed object
     * @return true if the cache holds entries that depend on the key
     */
    public boolean canBeClearedForCacheClearKey(ObjectCache<K, V> cache, CacheClearKey cacheClearKey);

    /**
     * Removes the entries of the cache that depend on the keys.
     *
     * @param cache
     *            the cache
     * @param cacheClearKeys
     *            keys of changed objects
     */
    public void clearCache(ObjectCache<K, V> cache, Set<CacheClearKey> cacheClearKeys);
}
