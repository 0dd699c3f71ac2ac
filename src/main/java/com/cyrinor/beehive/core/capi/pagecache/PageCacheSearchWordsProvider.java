package com.cyrinor.beehive.core.capi.pagecache;

import com.cyrinor.beehive.core.capi.common.Provider;

import java.util.Map;

/**
 * Provider interface for search word retrieval at query execution time of the page cache.
 *
 */
public interface PageCacheSearchWordsProvider extends Provider
{

    /**
     * Retrieves search words independently of current application context in
     * which this method is executed. Words are implicitly associated with the
     * given {@code object}.
     * 
     * @param searchWords
     *            the map the search words are added to
     * @param object
     *            query object
     */
    void addSearchWordsFor(Map<String, String[]> searchWords, Object object);

}
