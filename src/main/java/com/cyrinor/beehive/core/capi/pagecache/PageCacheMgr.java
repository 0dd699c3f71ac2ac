package com.cyrinor.beehive.core.capi.pagecache;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;

import java.io.File;
import java.util.Collection;
import java.util.Date;

/**
 * This manager handles the invalidation and rollback of the pipeline page cache and the static content cache.
 *
 */
public interface PageCacheMgr extends Manager
{

    /**
     * The name of the registry entry for this manager. This is the name
     * under which the implementing class of this manager type is specified.
     */
    public static final String REGISTRY_NAME = "PageCacheMgr";

    /** An attribute to get the page cache ID for active pipeline content caches */
    public static final String ATTRIBUTE_ROLLBACK_PIPELINE_PAGE_CACHE_ID = "RollbackPipelinePageCacheID";

    /** An attribute to get the cache ID for the static content cache */
    public static final String ATTRIBUTE_ROLLBACK_STATIC_CONTENT_CACHE_ID = "RollbackStaticContentCacheID";

    /** An attribute to set/get a domain running state (on/off) of a domains query cache crawler. */
    public static final String ATTRIBUTE_WEB_CRAWLER_RUNNING_STATE = "WebCrawlerRunningState";

    /** An id used if a domain does not offer a concurrent cache rollback.  */
    public static final String ID_NOT_AVAILABLE = "n/a";

    /**
     * Query for the Id of the Pipeline cache that is active and should be used.
     * 
     * This value should be retrieved before a certain action is performed that should be reversed when necessary.
     * 
     * Return null or empty string when cache IDs are not used in this environment.
     * 
     * @param domain
     *            the domain for which the value is queried
     * @return The ACTIVE Cache ID (tag) to use.
     * @throws SystemException
     *             if value can't be retrieved or if the active cache ID is empty.
     */
    String getRollbackPipelinePageCacheID(Domain domain) throws SystemException;

    /**
     * Query for the Id of the static content cache that is active and should be used.
     * 
     * This value should be retrieved before a certain action is performed that should be reversed when necessary.
     * 
     * Return null or empty string if the value is not used in this environment.
     * 
     * @param domain
     *            the domain for which the value is queried
     * @return The ACTIVE Cache ID (tag) to use.
     * @throws SystemException
     *             if value can't be retrieved or if the active cache ID is empty.
     */
    String getRollbackStaticContentCacheID(Domain domain) throws SystemException;

    /**
     * Invalidates the content cache for a single keyword. Some other cartridges will use the
     * static content cache. They know which files may have been changed.
     * After a configuration export etc., the appropriate files in the cache are invalidated.
     * 
     * @param domain
     *            The domain on which to operate.
     * @param keyword
     *            The Keyword that will be cleared.
     * @throws SystemException
     *             if cache ID can't be retrieved.
     */
    void invalidateKeyword(Domain domain, String keyword) throws SystemException;

    /**
     * Invalidates the search cache for a single searchWord. Some other cartridges will use the
     * search word cache.
     * After a configuration export etc., the appropriate searchWords in the cache are invalidated.
     * 
     * @param domain
     *            The domain on which to operate.
     * @param searchWord
     *            The searchWord that will be cleared.
     * @throws SystemException
     *             if cache ID can't be retrieved.
     */
    void invalidateSearchWord(Domain domain, String searchWord) throws SystemException;

    /**
     * Invalidates the content cache for a set of keywords. Some other cartridges will use the
     * static content cache.
     * After a configuration export etc., the appropriate keywords in the cache are invalidated.
     * 
     * @param domain
     *            The domain on which to operate.
     * @param keywords
     *            The String[] with the keywords that will be cleared.
     * @throws SystemException
     *             if keywords can't be retrieved.
     */
    void invalidateKeywords(Domain domain, String[] keywords) throws SystemException;

    /**
     * Invalidates the search cache for a set of searchWords. Some other cartridges will use the
     * search word cache.
     * After a configuration export etc., the appropriate searchWords in the cache are invalidated.
     * 
     * @param domain
     *            The domain on which to operate.
     * @param keywords
     *            The String[] with the searchWords that will be cleared.
     * @throws SystemException
     *             if keywords can't be retrieved.
     */
    void invalidateSearchWords(Domain domain, String[] keywords) throws SystemException;

    /**
     * Clears a single file from the content cache. Some other cartridges will use the
     * static content cache. They know which files may have been changed.
     * After a configuration export etc., the appropriate files in the cache are invalidated.
     * The file to be removed from the cache is identified by the URL of the content.
     * e.g. back office image gallery, software downloads.
     * 
     * @param domain
     *            The domain on which to operate.
     * @param file
     *            The file that will be cleared from the cache.
     * @throws SystemException
     *             if file can't be retrieved.
     */
    void invalidateFile(Domain domain, File file) throws SystemException;

    /**
     * Array form of invalidateFile(Domain, File). Like the single-file call it declares
     * SystemException, so a caller clearing a batch handles that checked exception once for the
     * whole call. The single-file contract identifies a cached file by the URL of its content.
     */
    void invalidateFiles(Domain domain, File[] files) throws SystemException;

    /**
     * Sets the invalidation flag of the content(page) cache for the active cache and
     * in addition for the rollback-cache that is not used in normal productive operation (we don't know
     * for which pages we should check anything).
     * This ensures that on the next access each page in the cache is asked it is really valid (isValid()).
     * 
     * @param domain
     *            The domain on which to operate.
     * @throws SystemException
     *             if cache IDs can't be retrieved
     */
    void invalidatePageCache(Domain domain) throws SystemException;

    /**
     * Sets the invalidation flag of the pipeline page cache for the active cache (BC) and
     * in addition for the rollback-cache that is not used in normal productive operation (we don't know
     * for which pages we should check anything).
     * This ensures that on the next access each page in the cache is asked it is really valid (isValid()).
     * 
     * @param domain
     *            The domain on which to operate.
     * @throws SystemException
     *             if cache IDs can't be retrieved
     */
    void invalidatePipelinePageCache(Domain domain) throws SystemException;

    /**
     * Toggles the invalidation flag (=CacheDomainID) of the pipeline page cache. Usually this method is
     * called, when the invalidated BC cache is cast on all cartridge servers and can be used again
     * (in concurrent invalidation mode).
     * 
     * @param domain
     *            The domain on which to operate.
     * @throws SystemException
     *             if cache IDs can't be retrieved
     */
    void rollbackPipelinePageCache(Domain domain) throws SystemException;

    /**
     * Sets the invalidation flag of the static content cache for the active cache (BC) and
     * in addition for the rollback-cache that is not used in normal productive operation.
     * This ensures that on the next access each page in the cache is asked it is really valid (isValid()).
     * 
     * @param domain
     *            The domain on which to operate.
     * @throws SystemException
     *             if cache IDs can't be retrieved
     */
    void invalidateStaticContentCache(Domain domain) throws SystemException;

    /**
     * Toggles the invalidation flag of the static content cache. Usually this method is
     * called, when the invalidated BC cache is cast on all cartridge servers and can be used again
     * (in concurrent invalidation mode).
     * 
     * @param domain
     *            The domain on which to operate.
     * @throws SystemException
     *             if cache IDs can't be retrieved
     */
    void rollbackStaticContentCache(Domain domain) throws SystemException;

    /**
     * Sets the invalidation flag of the content(page) cache for the active cache and in addition for
     * the rollback-cache that is not used in normal productive operation (we don't know
     * for which pages we should check anything).
     * This ensures that on the next access each page in the cache is asked it is really valid (isValid()).
     * The invalidateActualCache parameter determines if the active cache has to be invalidated.
     * 
     * @param domain
     *            The domain on which to operate.
     * @param invalidateActualCache
     *            if the active cache should be invalidated. In concurrent invalidation mode no
     *            invalidation is needed because no domains for a certain name can be found...
     * @throws SystemException
     *             if cache IDs can't be retrieved
     */
    void invalidatePageCache(Domain domain, boolean invalidateActualCache) throws SystemException;

    /**
     * Pipeline-only counterpart of invalidatePageCache(Domain, boolean). The flag has the same
     * name there, where it decides whether the active cache is flagged in addition to the rollback
     * cache. That doc also says concurrent invalidation mode needs no active invalidation. The
     * one-argument invalidatePipelinePageCache covers both active and rollback caches.
     */
    void invalidatePipelinePageCache(Domain domain, boolean invalidateActualCache) throws SystemException;

    /**
     * Static content counterpart of the same two-argument pattern. In concurrent invalidation mode
     * the active cache is toggled back later by rollbackStaticContentCache, once the invalidated
     * cache has been cast on all cartridge servers.
     */
    void invalidateStaticContentCache(Domain domain, boolean invalidateActualCache) throws SystemException;

    /**
     * Unlike the invalidation and rollback methods, this query declares no SystemException, so
     * callers need no checked-exception handling. It answers for one domain, so the result for one
     * site says nothing about another.
     */
    boolean isPageCacheIndexingEnabled(Domain currentSite);

    /**
     * Sets web crawler running state of a domain to on or off.
     * 
     * @param domain
     *            The domain on which to operate.
     * @param state
     *            The new state.
     */
    void setWebCrawlerRunningState(Domain domain, boolean state);

    /**
     * Returns web crawler running state of a domain (on/off)
     * 
     * @param domain
     *            The domain on which to operate.
     * @return the current state.
     */
    String getWebCrawlerRunningState(Domain domain);

    /**
     * Unlike almost every other method here, this takes no domain, so the keywords returned are
     * not narrowed by a caller-supplied site. The keywords passed to invalidateKeyword and
     * invalidateKeywords are always paired with a domain, so a keyword from this collection still
     * needs a domain before it can be invalidated.
     */
    Collection<String> getKeywords();

    /**
     * Registers the specified object and its class to be found when fulfilling a keyword dependent query.
     * 
     * @param domainObject
     *            The object to register.
     */
    void registerObject(Object domainObject);

    /**
     * Removes for each object type all registered entities for which {@code ExtensibleObject.getTime()} lies before
     * {@code ttl}.
     * 
     * @param ttl
     *            The timeToLive has legal date or is {@code null} for removing all entities.
     */

    void cleanupEntities(Date ttl);
}
