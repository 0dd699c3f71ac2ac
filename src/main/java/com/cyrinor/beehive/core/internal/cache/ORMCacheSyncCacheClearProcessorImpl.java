/*
 * Clears the entries for the given objects from the clearable caches directly in the calling
 * thread, with no messaging. If no clearable caches exist, or the cache engine derives no keys
 * from the objects, it logs at debug level and returns.
 */
package com.cyrinor.beehive.core.internal.cache;

import com.cyrinor.beehive.cache.capi.common.CacheClearKey;
import com.cyrinor.beehive.cache.capi.common.ClearableCache;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.Description;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.MBean;
import com.cyrinor.beehive.orm.capi.cache.ORMCache;
import com.cyrinor.beehive.orm.capi.cache.ORMCacheSyncCacheClearProcessor;

import java.util.List;
import java.util.Set;

@MBean
@Description("Implementation of the ORMCacheSyncCacheClearProcessor.")
public class ORMCacheSyncCacheClearProcessorImpl extends AbstractCacheClearProcessor implements ORMCacheSyncCacheClearProcessor {

	/**
	 * The same key set, derived once from the objects, is applied to each cache in list order.
	 */
	public void processCacheClear(boolean skipORMCache, Object... objects) {
		List<ClearableCache> clearableCaches = this.getClearableCaches();

		if (clearableCaches.isEmpty()) {
			Logger.debug(this, CACHECLEAR_PROCESSING_MARKER,
					"Aborting processCacheClear(). No ClearableCaches are available.");
			return;
		}

		Set<CacheClearKey> cacheClearKeys = this.getCacheEngine().getCacheClearKeys(objects);

		if (cacheClearKeys.isEmpty()) {
			Logger.debug(this, CACHECLEAR_PROCESSING_MARKER,
					"Aborting processCacheClear(). No CacheClearKeys are available.");
			return;
		}

		for (ClearableCache cache : clearableCaches) {
			// When skipORMCache is true, every ORMCache is left untouched, and all other clearable
			// caches are still cleared.
			if (skipORMCache && cache instanceof ORMCache) {
				continue;
			}

			clearCache(cache, cacheClearKeys);
		}

	}

}
