package com.cyrinor.beehive.core.capi.pagecache;

import com.cyrinor.beehive.cache.capi.common.CacheClearKeyProvider;

/**
 * Provider interface for keywords clearing of the page cache. Provider implementation is generally responsible to
 * generate {@link PageCacheClearKey} for given objects, which should clear the page cache of a certain application context.
 */
public interface PageCacheClearKeyProvider extends CacheClearKeyProvider<PageCacheClearKey>
{

}
