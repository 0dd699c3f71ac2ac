package com.cyrinor.beehive.cache.capi.processor;

import java.util.Date;

/**
 * Collects the cache clear keys of changed objects and clears the caches later, on all servers.
 */
public interface BatchCacheClearProcessor extends CacheClearProcessor
{
    /**
     * Stores the keys of the changed objects for the given cache clear process.
     *
     * @param cacheClearProcessID
     *            the ID of the cache clear process
     * @param objects
     *            the changed objects
     */
    public void batchCacheClear(String cacheClearProcessID, Object... objects);

    /**
     * Stores the keys of the changed objects, to be cleared at the given date.
     *
     * @param desiredCacheClearDate
     *            the date from which the keys are to be processed
     * @param objects
     *            the changed objects
     */
    public void batchCacheClear(Date desiredCacheClearDate, Object... objects);

    /**
     * Clears the caches for all keys stored to be processed up to the given date.
     *
     * @param cacheClearProcessingDate
     *            the processing date
     */
    public void processCacheClear(Date cacheClearProcessingDate);

    /**
     * Clears the caches for all keys stored for the given cache clear process.
     *
     * @param cacheClearProcessID
     *            the ID of the cache clear process
     */
    public void processCacheClear(String cacheClearProcessID);
}
