package com.cyrinor.beehive.cache.capi.processor;

/**
 * Clears the caches at once on all servers.
 */
public interface InstantCacheClearProcessor extends CacheClearProcessor
{
    /**
     * Clears the cache entries that depend on the given changed objects.
     *
     * @param objects
     *            the changed objects
     */
    public void processCacheClear(Object... objects);
}
