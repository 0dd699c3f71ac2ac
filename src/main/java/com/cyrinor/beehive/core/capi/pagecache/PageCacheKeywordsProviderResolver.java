package com.cyrinor.beehive.core.capi.pagecache;

import java.util.Collection;

/**
 * Resolver interface for {@link PageCacheKeywordsProvider}. Implementation of this interface is responsible to resolve applicable
 * {@link PageCacheKeywordsProvider}s according to given object. Method {@link PageCacheKeywordsProviderResolver#resolveApplicableProviders(Object)}
 * never returns {@code null}. Returned collection may be empty if {@code object} has no keywords.
 *
 */
public interface PageCacheKeywordsProviderResolver
{
    /**
     * Resolve applicable keyword providers for given {@code object}.
     * 
     * @param object query object
     * @return collection of applicable keyword providers
     */
    Collection<PageCacheKeywordsProvider> resolveApplicableProviders(Object object);
}
