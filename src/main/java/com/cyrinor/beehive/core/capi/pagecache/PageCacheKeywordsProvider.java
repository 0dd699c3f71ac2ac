package com.cyrinor.beehive.core.capi.pagecache;

import com.cyrinor.beehive.core.capi.common.Provider;

import java.util.Collection;

/**
 * Provider interface for keywords retrieval at query execution time of the page cache.
 *
 */
public interface PageCacheKeywordsProvider extends Provider
{

    /**
     * Retrieves keywords independently of current application context in which this method is executed. Keywords are implicitly associated with the
     * given {@code object}. Method never returns {@code null}. Means returned collection is specified and will be never {@code null} but it may be
     * empty.
     * 
     * @param object query object
     * @return collection of keywords
     */
    Collection<String> getKeywords(Object object);

    /**
     * Indicates whether instances are able to provide keywords for given {@code object} or not.
     * 
     * @param object query object
     * @return {@code true} if instance is able to provide keywords for given object otherwise {@code false}
     */
    boolean canProvideKeywords(Object object);

}
