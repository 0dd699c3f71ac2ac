package com.cyrinor.beehive.cache.capi.common;

/**
 * A cache known to the {@link com.cyrinor.beehive.cache.capi.engine.CacheEngine} by its ID.
 */
public interface Cache
{
    /**
     * @return the ID of the cache
     */
    public String getCacheID();

    /**
     * Starts the cache, e.g. registers its MBeans. Called once the cache is configured.
     */
    public void startCache();

    /**
     * Stops the cache. Called when the server shuts down.
     */
    public void stopCache();
}
