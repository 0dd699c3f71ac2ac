package com.cyrinor.beehive.core.internal.cache;

import com.cyrinor.beehive.cache.capi.common.Cache;
import com.cyrinor.beehive.cache.capi.common.CacheClearKey;
import com.cyrinor.beehive.cache.capi.common.CacheClearKeyProvider;
import com.cyrinor.beehive.cache.capi.engine.CacheEngine;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The cache engine of the server (the global component "CacheEngine"): it holds the caches added to it by
 * their IDs and makes the cache clear keys of changed objects with the cache clear key providers added to
 * it. An object that already is a cache clear key stands for itself.
 */
public class CacheEngineImpl implements CacheEngine
{
    /**
     * The caches by their IDs.
     */
    private final Map<String, Cache> caches = new ConcurrentHashMap<String, Cache>();

    /**
     * The providers, in the order they were added.
     */
    private final List<CacheClearKeyProvider<?>> providers = new CopyOnWriteArrayList<CacheClearKeyProvider<?>>();

    /**
     * Adds a cache; a cache of the same ID is replaced.
     *
     * @param cache the cache
     */
    public void addCache(Cache cache)
    {
        if (cache.getCacheID() == null)
        {
            throw new IllegalArgumentException("The ID of cache " + cache + " is not set.");
        }
        caches.put(cache.getCacheID(), cache);
    }

    /**
     * Adds a cache clear key provider.
     *
     * @param provider the provider
     */
    public void addCacheClearKeyProvider(CacheClearKeyProvider<?> provider)
    {
        providers.add(provider);
    }

    @Override
    public Cache getCache(String cacheID)
    {
        return cacheID == null ? null : caches.get(cacheID);
    }

    @Override
    public Set<CacheClearKey> getCacheClearKeys(Object... objects)
    {
        Set<CacheClearKey> keys = new HashSet<CacheClearKey>();
        if (objects == null)
        {
            return keys;
        }
        for (Object object : objects)
        {
            if (object == null)
            {
                continue;
            }
            boolean provided = false;
            for (CacheClearKeyProvider<?> provider : providers)
            {
                if (provider.canProvideCacheClearKey(object))
                {
                    CacheClearKey key = provider.provideCacheClearKey(object);
                    if (key != null)
                    {
                        keys.add(key);
                        provided = true;
                    }
                }
            }
            if (!provided && object instanceof CacheClearKey)
            {
                keys.add((CacheClearKey)object);
            }
            else if (!provided)
            {
                Logger.debug(this, "No cache clear key for {}.", object);
            }
        }
        return keys;
    }
}
