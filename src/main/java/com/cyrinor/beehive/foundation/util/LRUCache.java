package com.cyrinor.beehive.foundation.util;

import com.cyrinor.beehive.cache.capi.objectcache.ObjectCache;

import java.util.Map;

/**
 * An object cache that uses a simple LRU (least recently used)
 * algorithm for cache retrieval management.
 */
public interface LRUCache<K, V> extends ObjectCache<K, V>, Map<K, V>
{

    /**
     * Get the capacity for of the cache.
     * 
     * @return capacity of the cache.
     */
    public Integer getCapacity();
    
    /**
     * Set the capacity for of the cache.
     * 
     * @param capacity capacity of the cache to set.
     */
    public void setCapacity(Integer capacity);
}
