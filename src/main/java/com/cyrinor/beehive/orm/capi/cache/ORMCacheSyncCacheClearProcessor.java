/*
 * Cache clear processor for the ORM cache that takes a full-clear flag and the items to clear.
 */
package com.cyrinor.beehive.orm.capi.cache;

import com.cyrinor.beehive.cache.capi.processor.CacheClearProcessor;

public interface ORMCacheSyncCacheClearProcessor extends CacheClearProcessor {
    void processCacheClear(boolean fullCacheClear, Object... items);
}
