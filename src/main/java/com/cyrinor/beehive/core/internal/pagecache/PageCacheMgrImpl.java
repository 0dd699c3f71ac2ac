package com.cyrinor.beehive.core.internal.pagecache;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheKeywordsProvider;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheKeywordsProviderResolver;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheMgr;
import com.cyrinor.beehive.core.capi.preference.DomainPreferenceMgr;
import com.cyrinor.beehive.core.capi.preference.Preference;
import com.cyrinor.beehive.core.capi.preference.PreferenceException;
import com.cyrinor.beehive.core.capi.preference.ValueTypeViolationException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.util.DateHelper;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.core.internal.domain.DomainMgrImpl;
import com.cyrinor.beehive.core.internal.preference.PreferencePO;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * This class is the manager of the page cache.
 * Responsibilities of this manager are using pipeline cache ID and for site
 * invalidating several keywords.
 * 
 */
public class PageCacheMgrImpl implements PageCacheMgr {

    /**
     * Preference name to hold the cleanup time threshold.
     */
    public static final String CLEANUPTHRESHOLD_PREFERENCE_NAME = "PagecacheEntityCleanupThreshold";
    
    /**
     * Preference name to hold whether keyword processing is enabled.
     */
    public static final String PROCESSINGENABLED_PREFERENCE_NAME = "PagecacheKeywordProcessing";

    /**
     * Statement to delete entries from the table 'InvalidatedPagecacheSearchword'.
     */
    private static final String STMT_DELETE_INVALIDATEDPAGECACHESEARCHWORD 
        = "DELETE FROM InvalidatedPagecacheSearchword WHERE invalidationtime < ?"; 
    
    /**
     * The injected fields are filled only after the constructor has run, so the constructor must
     * not use them.
     */
    @Inject
    private DomainPreferenceMgr domainPreferenceMgr;

    @Inject
    private ConfigurationMgr configurationMgr;

    @Inject
    private DomainMgr domainMgr;

    @Inject
    private UUIDGenerator uuidGen;
    
    @Inject
    private InvalidatedPageCacheSearchWordPOFactory invalidatedPageCacheSearchWordPOFactory;
    
    /**
     * Delay in seconds that is added to the current time to get the
     * invalidation time of search words.
     */
    private int invalidationDelay = 10;

    /**
     * Offer wait time in ms of the registerCachedElement queue.
     */
    private int offerWaitTime;

    /**
     * Poll wait time in ms of the registerCachedElement dequeue threads.
     */
    private int pollWaitTime;

    /**
     * Poll count of the registerCachedElement dequeue threads.
     */
    private int pollCount;
 
    /**
     * Size of the invalidation queue.
     */
    private int queueSize;
    
    /**
     * Number of dequeue threads.
     */
    private int dequeueThreads;

    /**
     * Property for the registerCachedElement queue configuration.
     */
    public static final String PROP_QUEUE_PREFIX = "cyrinor.pageCache.registerCachedElementQueue";

    /**
     * Property for the registerCachedElement queue thread configuration.
     */
    public static final String PROP_THREAD_PREFIX = "cyrinor.pageCache.registerCachedElementDequeueThread";

    /**
     * Creates a new page cache manager.
     * @param propertyMgr injected property manager
     */
    @Inject
    public PageCacheMgrImpl(final PropertyMgr propertyMgr) {
        super();
        // The property is in seconds; see invalidateSearchWords for how it is applied.
        final String invalidationDelayPropertyValue = propertyMgr.getProperty("cyrinor.pagecache.invalidationDelay", "10");

        try {
            // On a non-numeric value the field keeps its initializer value of 10, because field
            // initializers run before this constructor body.
            this.invalidationDelay = Integer.parseInt(invalidationDelayPropertyValue);
            Logger.debug(this, "invalidationDelay set to {}", Integer.valueOf(this.invalidationDelay));
        } catch (final NumberFormatException ex) {
            Logger.error(this, "ISH-CORE-2220: Invalid value in property ''cyrinor.pagecache.invalidationDelay'' : {}. Setting the default (10):\n", 
                    invalidationDelayPropertyValue);
        }

        // Unlike the delay, these values have no fallback: a non-numeric property makes
        // construction fail with NumberFormatException.
        this.queueSize = Integer.parseInt(propertyMgr.getProperty(PROP_QUEUE_PREFIX + ".queueSize", "30000"));
        this.offerWaitTime = Integer.parseInt(propertyMgr.getProperty(PROP_QUEUE_PREFIX + ".offerWaitTime", "1000"));
        this.dequeueThreads = Integer.parseInt(propertyMgr.getProperty(PROP_THREAD_PREFIX + ".count", "2"));
        this.pollWaitTime = Integer.parseInt(propertyMgr.getProperty(PROP_THREAD_PREFIX + ".pollWaitTime", "1000"));
        this.pollCount = Integer.parseInt(propertyMgr.getProperty(PROP_THREAD_PREFIX + ".pollCount", "5000"));

        Logger.debug(this, PROP_QUEUE_PREFIX + ".queueSize: {}", Integer.valueOf(this.queueSize));
        Logger.debug(this, PROP_QUEUE_PREFIX + ".offerWaitTime: {}ms", Integer.valueOf(this.offerWaitTime));
        Logger.debug(this, PROP_THREAD_PREFIX + ".count: {}", Integer.valueOf(this.dequeueThreads));
        Logger.debug(this, PROP_THREAD_PREFIX + ".pollWaitTime: {}ms", Integer.valueOf(this.pollWaitTime));
        Logger.debug(this, PROP_THREAD_PREFIX + ".pollCount: {}", Integer.valueOf(this.pollCount));
    }

    /**
     * This method returns the currently used pipeline cache ID for the given
     * domain.
     * 
     * @param site The site to handle.
     * @return The pipeline page cache ID for site, otherwise <code>null</code>.
     */
    public String getPipelinePageCacheID(final Domain site) {
        // Null for a null domain and for any domain that is not a site.
        return (site != null && site.isSite()) ? site.getPageCacheID() : null;
    }

    /**
     * This method returns the currently used static content cache ID for the
     * given domain.
     * 
     * @param site The site to handle.
     * @return The static content cache ID for site, otherwise <code>null</code>.
     */
    public String getStaticContentCacheID(final Domain site) {
        return (site != null && site.isSite()) ? site.getStaticContentCacheID()
                : null;
    }

    /**
     * This method returns the rollback pipeline page cache ID for the given
     * domain. If the domain contains the rollback pipeline page cache attribute
     * it will be returned. Otherwise <code>null</code> will be returned.
     * 
     * @param site The site to handle.
     * @return The rollback pipeline page cache ID for site. If no cache ID is
     *         available, <code>null</code> will be returned.
     */
    @Override
    public String getRollbackPipelinePageCacheID(final Domain site) {
        //
        // check if the rollback pipeline cache id is set for the current site.
        // This will only work if the current site is not a mere unit.
        //
        if (site != null && (!site.isMereUnit())
                && (site.containsAttribute("RollbackPipelinePageCacheID"))) {

            // "n/a" is the marker written by the invalidate methods when no rollback ID was kept.
            // After one rollback the marker is written again, so each stored ID can be restored at
            // most once.
            final String id = site.getString("RollbackPipelinePageCacheID");

            // roll back is not allowed. n/a is not a valid page cache UUID
            if ("n/a".equals(id)) {
                return null;

            }

            return id;
        }

        return null;
    }

    /**
     * This method returns the rollback static content cache ID for the given
     * domain. If the domain contains the rollback static content cache
     * attribute it will be returned. Otherwise <code>null</code> will be
     * returned.
     * 
     * @param site The site to handle.
     * @return The rollback static content cache ID for site. If no cache ID is
     *         available, <code>null</code> will be returned.
     */
    @Override
    public String getRollbackStaticContentCacheID(final Domain site) {
        //
        // check if the rollback static content cache id is set for the current
        // site.
        // This will only work if the current site is not a mere unit.
        //
        if (site != null && (!site.isMereUnit())
                && (site.containsAttribute("RollbackStaticContentCacheID"))) {

            final String id = site.getString("RollbackStaticContentCacheID");

            // roll back is not allowed. n/a is not a valid cache UUID
            if ("n/a".equals(id)) {
                return null;
            }

            return id;
        }

        return null;
    }

    /**
     * "Invalidates" the keyword specified by the given String for the site
     * specified by the given {@link Domain}. "Invalidating" Means setting an
     * invalidation time for the given token in the context of the given site.
     *
     * @param site The site whose token should be invalidated.
     *
     * @param keyword The token to invalidate.
     * @deprecated
     */
    @Override
    @Deprecated
    public void invalidateKeyword (final Domain site, final String keyword) {
        invalidateKeywords(site, new String [] { keyword});
    }

    /**
     * "Invalidates" the search word specified by the given String for the site
     * specified by the given {@link Domain}. "Invalidating" means setting an
     * invalidation time for the given token in the context of the given site.
     *
     * @param site The site whose search word should be invalidated.
     *
     * @param searchWord The search word to invalidate.
     */
    @Override
    public void invalidateSearchWord (final Domain site, final String searchWord) {
        invalidateSearchWords(site, new String [] { searchWord});
    }

    
    /**
     * "Invalidates" all keywords specified by the given String array for the
     * site specified by the given {@link Domain}. "Invalidating" means setting
     * an invalidation time for the given token in the context of the given site.
     *
     * @param site The site whose token should be invalidated.
     *
     * @param keywords array of the tokens to invalidate.
     * @deprecated
     */
    @Override
    @Deprecated
    public void invalidateKeywords(final Domain site, final String[] keywords) {
        invalidateSearchWords(site, keywords);
    }

    /**
     * "Invalidates" all search words specified by the given String array for the
     * site specified by the given {@link Domain}. "Invalidating" means setting
     * an invalidation time for the given search words in the context of the given site.
     * The invalidation time is the current time plus the invalidation delay.
     * Nothing is done if page caching is not allowed for the site.
     *
     * @param site The site whose search words should be invalidated.
     *
     * @param searchWords array of the search words to invalidate.
     */
    @Override
    public void invalidateSearchWords(
            final Domain site, 
            String[] searchWords)
        throws SystemException
    {
        // A null array returns before the site checks, so even a null site is accepted here. An
        // empty array passes the checks but stores nothing.
        if (searchWords == null) {
            // nothing to do; just return
            return;
        }
        if (site == null) {
            throw new IllegalArgumentException("Domain is null");
        }
        if (!site.isSite()) {
            throw new IllegalArgumentException("Domain is not a Site");
        }
        // With page caching off for the site, no search word rows are written at all.
        if (!site.isPageCachingAllowed()) {
            Logger.debug(this, "Page caching is not enabled for site {}.", site.getDomainName());
            return;
        }
        // All words of one call share a single invalidation time: now plus the delay. With the
        // default delay of 10 seconds this is the current time plus 10 000 ms.
        final Date invalidationTime =
            new Date(
                System.currentTimeMillis()
                    + (this.invalidationDelay * 1000)
            );

        // remove duplicates: { "b", "c", "b" } -> { "b", "c" }
        final List<String> searchWordsList = Arrays.asList(searchWords);
        // A HashSet also drops ordering, so rows are created in no defined order. Null entries
        // collapse to a single null.
        final Set<String> searchWordsUnique = new HashSet<>(searchWordsList);
        searchWords = searchWordsUnique.toArray(new String[0]);

        for (String searchWord : searchWords) {
            // One row is created per unique word, keyed to the site UUID and given a fresh UUID.
            this.invalidatedPageCacheSearchWordPOFactory.create(
                invalidationTime, 
                site.getUUID(), 
                searchWord, 
                this.uuidGen.createUUIDString());
        }
    }

    /**
     * "Invalidates" the search word associated with the given file under
     * the site specified by the given {@link Domain}.
     *
     * @param site The site whose search word should be invalidated.
     * @param file The file whose name is used to derive the search word.
     */
    @Override
    public void invalidateFile (final Domain site, final File file) {
        invalidateFiles (site, new File [] { file});
    }

    /**
     * "Invalidates" the search words associated with the given files under the
     * site specified by the given {@link Domain}.
     *
     * @param site The site whose search words should be invalidated.
     * @param files An array of files whose names are used to derive the search
     * words.
     */
    @Override
    public void invalidateFiles (final Domain site, final File [] files) {
        // A null files array throws NullPointerException here. Files outside the shared directory
        // leave a null entry in the array.
        final String searchWords [] = new String [files.length];

        for (int count = 0; count < files.length; count++) {
            searchWords[count] = determineFileKeyword(files[count]);
        }

        // Goes through the deprecated path, which delegates to invalidateSearchWords.
        invalidateKeywords(site, searchWords);
    }

    /**
     * This method checks if the processing of search words for the given site is enabled or not.
     * 
     * @param site The site to handle.
     * @return <code>true</code> if search words processing is enabled for the given site, otherwise <code>false</code>.
     */
    public boolean isProcessingEnabled(final Domain site) {
        // Reads through the configuration of the site, while setProcessingEnabled writes a domain
        // preference. A missing value counts as disabled.
        final Configuration configuration = configurationMgr.getConfiguration(site);
        final String value = configuration.getString(PROCESSINGENABLED_PREFERENCE_NAME, "");
        // Comparison ignores case, so "ENABLED" also counts. Any other value, including
        // "Disabled", means false.
        return "Enabled".equalsIgnoreCase(value);
    }

    /**
     * This method sets whether search word processing is enabled or not for a given domain. 
     * 
     * @param site The site to handle
     * @param enabled Whether search word processing is enabled or not
     */
    public void setProcessingEnabled(final Domain site, final boolean enabled) {
        try {
            domainPreferenceMgr.setStringPreference(
                    PROCESSINGENABLED_PREFERENCE_NAME, enabled ? "Enabled" : "Disabled", site);
        }
        catch (PreferenceException ex) {
            Logger.error(this, "ISH-CORE-2203", ex);
        }
    }

    /**
     * Determines and returns the normalized search word for the given file.
     *
     * @param file The file to whose name should be normalized.
     * @return A string that contains a normalized version of the file name. If
     * the file cannot be normalized the return value is <code>null</code>.
     */
    private String determineFileKeyword (final File file) {
        String fullname = file.getPath();

        // use forward slashes as separators
        fullname = fullname.replace ('\\', '/');

        String shareDir = FileUtils.getSharedDirectory();

        // use forward slashes as separators
        shareDir = shareDir.replace ('\\', '/');

        // Backslashes are turned into slashes on both sides first, so Windows and Unix paths match
        // the same way.
        final int index = fullname.indexOf (shareDir);

        // share directory must be a part of filename
        if (index != -1 & fullname.length() > (index + shareDir.length())+1) {
            // strip the share directory prefix and the following separator
            return fullname.substring (index + shareDir.length()+1 );
        }

        // file not located in share directory => return <code>null</code>
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cleanupEntities (final Date time) {

        Logger.debug(this, "Cleanup entities older than {} in page cache tables.", time);

        // The threshold is stored before the delete runs, so it is kept even when the delete
        // fails.
        setCleanupTimeThreshold(time.getTime());

        try (Connection connection = JDBCUtils.getConnection("default"))
        {
            // Only rows strictly older than the given time are deleted; a row with exactly that
            // time stays.
            try (PreparedStatement statement = connection.prepareStatement(STMT_DELETE_INVALIDATEDPAGECACHESEARCHWORD))
            {
                // The time is converted to a UTC timestamp before it is bound to the query.
                final Timestamp timestamp = DateHelper.convertToUtcTimestamp(time);
                statement.setTimestamp(1, timestamp);
                int totalDeleteCount=statement.executeUpdate();
        
                if ( totalDeleteCount > 0 ) {
                    Logger.debug(this, "Remove {0} invalidated pagecache search words.", totalDeleteCount);
                }
            }
        }
        catch (SQLException se)
        {
            // SQL failures are only logged; callers never see them.
            Logger.error(this, "Exception occurred: {0}", se);
        }
    }

    /**
     * Returns the cleanup time threshold preference from the preferences. If no
     * preference exists or no preference can be read, zero is returned.
     * 
     * @return the valid cleanup time threshold.
     */
    public long getCleanupTimeThreshold () {
        // Zero is returned when the preference is missing, empty or not a number.
        long threshold = 0;

        // The cast requires the preference manager to return a PreferencePO; any other Preference
        // type throws ClassCastException.
        final PreferencePO pref
            = (PreferencePO)this.domainPreferenceMgr.getPreference(
                CLEANUPTHRESHOLD_PREFERENCE_NAME,
                this.domainMgr.getSystemDomain());

        if ( pref != null ) {
            // The preference is refreshed before reading, so the value returned is the stored one,
            // not a cached copy.
            pref.refresh();
            final String value = pref.getStringValue();

            if ( value != null && value.length() > 0 ) {
                try {
                    threshold = Long.parseLong(value);
                } catch (final NumberFormatException ex) {
                    Logger.error(this, "ISH-CORE-2598", 
                            CLEANUPTHRESHOLD_PREFERENCE_NAME,
                            value,
                            threshold+"");
                }
            }

        }
        return threshold;
    }

    /**
     * Sets the given time threshold.
     *
     * @param time The (valid)cleanup time threshold to set.
     */
    public void setCleanupTimeThreshold (final long time) {

        try {
            // The value is stored as the decimal string of epoch milliseconds in the system
            // domain, so it is shared by all sites.
            this.domainPreferenceMgr.setStringPreference(
                CLEANUPTHRESHOLD_PREFERENCE_NAME, 
                new Long(time).toString(), 
                this.domainMgr.getSystemDomain());
        }
        catch (final ValueTypeViolationException ex) {
            // A value type violation is only logged. A failed create is rethrown as
            // SystemException.
            Logger.error(this, "ISH-CORE-2212", ex);
        }
        catch (final CreateException ex) {
            final String message = "Error creating preference "
                + CLEANUPTHRESHOLD_PREFERENCE_NAME
                + " due to: " + ex.getMessage();

            throw new SystemException(message);
        }
    }

    /**
     * Returns the invalidation delay in seconds
     * @return invalidation delay
     */
    public int getInvalidationDelay() {
        return this.invalidationDelay;
    }

    /**
     * Invalids the complete page cache by assigning new pipeline page cache
     * and static content cache IDs to the specified site.
     *
     * @param site The site whose page cache should be fully invalidated.
     */
    @Override
    public void invalidatePageCache(final Domain site) {
        invalidatePageCache (site, false);
    }

    /**
     * Invalids the pipeline page cache by assigning a new pipeline page cache
     * ID to the specified site.
     * 
     * @param site The site whose pipeline page cache should be fully
     *            invalidated.
     */
    @Override
    public void invalidatePipelinePageCache(final Domain site) {
        invalidatePipelinePageCache(site, false);
    }

    /**
     * Invalids the static content cache.
     * 
     * @param site The site whose static content cache should be fully
     *            invalidated.
     */
    @Override
    public void invalidateStaticContentCache(final Domain site) {
        invalidateStaticContentCache(site, false);
    }

    /**
     * Rolls back the static content. Depending on the attribute
     * <code>RollbackStaticContentCacheID</code> of the domain. If the
     * attribute is present and not "n/a", the static content cache ID is
     * restored to the saved value. Otherwise the static content cache is
     * invalidated and a new static content cache ID is created.
     * 
     * @param site The site whose static content cache should be rolled back.
     */
    @Override
    public void rollbackStaticContentCache(final Domain site) {

        if (site != null && site.isSite()) {

            // refresh domain object
            ((DomainMgrImpl) domainMgr).refreshDomain(site);

            final String rollbackID = getRollbackStaticContentCacheID(site);

            // rollback page cache id if rollback id available (not null)
            if (rollbackID != null) {
    
                Logger.debug(this, "Rollback of static content cache: from {} to {}", site.getStaticContentCacheID(), rollbackID); 
                
                // The rollback ID becomes current, and the marker prevents a second rollback to
                // the same ID.
                site.setStaticContentCacheID(rollbackID);
                site.putString("RollbackStaticContentCacheID", "n/a");
    
            } else {
                
                // With nothing to roll back, a fresh ID is assigned and no rollback ID is kept.
                invalidateStaticContentCache(site, false);
                
            }
        }
        
    }

    /**
     * Invalids the complete page cache by assigning new pipeline page cache
     * and static content cache IDs to the specified site.
     *
     * @param site The site whose page cache should be fully invalidated.
     * @param storeOldPageCache Set this true, if you want to rollback-cache the
     *                          old page-cache.
     */
    @Override
    public void invalidatePageCache(final Domain site, 
            final boolean storeOldPageCache) {
        // Pipeline first, then static content; both IDs come from the millisecond clock.
        invalidatePipelinePageCache(site, storeOldPageCache);
        invalidateStaticContentCache(site, storeOldPageCache);
    }

    /**
     * Rolls back the pipeline page cache. Depending on the attribute
     * <code>RollbackPipelinePageCacheID</code> of the domain. If the
     * attribute is present and not "n/a", the pipeline cache ID is restored to
     * the saved value. Otherwise the pipeline page cache is then invalidated
     * and a new pipeline page cache ID is created.
     * 
     * @param site The site whose pipeline page cache should be rolled back.
     */
    @Override
    public void rollbackPipelinePageCache(final Domain site) {
        if (site != null && site.isSite()) {
    
            // refresh domain object
            ((DomainMgrImpl) domainMgr).refreshDomain(site);

            final String rollbackID = getRollbackPipelinePageCacheID(site);
    
            // rollback page cache id
            if (rollbackID != null) {
    
                Logger.debug(this, "Rollback of static content cache: from {} to {}", site.getPageCacheID(), rollbackID);
                
                site.setPageCacheID(rollbackID);
                site.putString("RollbackPipelinePageCacheID", "n/a");
    
            } else {
    
            	// With nothing to roll back, a fresh ID is assigned and no rollback ID is kept.
            	invalidatePipelinePageCache(site, false);
                
            }
        }
        
    }

    /**
     * Invalidate a Pipeline Page Cache. The Page Cache ID of the given site is changed to invalidate
     * all page cache entries for the site.<br>
     * If storeOldPageCache is true, the old page cache is stored, so it is possible to
     * rollback cache changes.
     * 
     * @param site The given site
     * @param storeOldPipelineCache storing the old pipeline cache for rollback
     */
    @Override
    public void invalidatePipelinePageCache(final Domain site, 
    		final boolean storeOldPipelineCache) {
    	
    	if (site != null && site.isSite()) {
    		    
    		((DomainMgrImpl) domainMgr).refreshDomain(site);
    		// The rollback slot is always overwritten, so any older saved ID is lost even when
    		// nothing is stored.
    		if (storeOldPipelineCache) {
    			site.putString("RollbackPipelinePageCacheID", site
    					.getPageCacheID());
    		} else {
    			site.putString("RollbackPipelinePageCacheID", "n/a");
    		}     		
    	
	     	// The new ID is the current time in milliseconds as a decimal string.
	     	site.setPageCacheID(createPageCacheID());
    	
    	}
	}
    /**
     * Invalidate a Static Content Cache. The Static Content Cache ID of the given site 
     * is changed to invalidate all static content inside of the site.<br>
     * If storeOldStaticCache is true, the old cache is stored, so it is possible to
     * rollback cache changes.
     * 
     * @param site The given site
     * @param storeOldStaticCache storing the old static content cache for rollback
     */
    @Override
    public void invalidateStaticContentCache(final Domain site, final boolean storeOldStaticCache) {
    	if (site != null && site.isSite()) {
    		 
    		((DomainMgrImpl) domainMgr).refreshDomain(site);    	
    		// The rollback slot is always overwritten, so any older saved ID is lost even when
    		// nothing is stored.
    		if (storeOldStaticCache) {
    			site.putString("RollbackStaticContentCacheID", site
    					.getStaticContentCacheID());
    		} else {
    			site.putString("RollbackStaticContentCacheID", "n/a");
    		}     		

    		site.setStaticContentCacheID(createPageCacheID());
    	}
    }

    /**
     * Returns true if the given Domain is configured to use the correct 
     * Indexing. For using correct indexing, either of PagecacheIndexing 
     * and PagecacheKeywordProcessing preference must be enabled.
     * 
     * @param site The domain where indexing needs to be enabled. 
     * 
     * @return true if PagecacheIndexing or PagecacheKeywordProcessing preference is Enabled.
     */
    @Override
    public boolean isPageCacheIndexingEnabled(final Domain site) {

        final Preference preferenceFulltext = this.domainPreferenceMgr.getPreference(
                "PagecacheIndexing", site);
        final Preference preferenceKeywords = this.domainPreferenceMgr.getPreference(
                PROCESSINGENABLED_PREFERENCE_NAME, site);

        // Either preference alone is enough. Both are compared ignoring case, and a missing
        // preference counts as disabled.
        if (preferenceFulltext != null
                && "Enabled".equalsIgnoreCase(preferenceFulltext
                        .getStringValue())) {
            return true;
        }

        if (preferenceKeywords != null
                && "Enabled".equalsIgnoreCase(preferenceKeywords
                        .getStringValue())) {
            return true;
        }

        return false;
    }

    /**
     * Creates a new page cache id based on the current system time.
     * 
     * @return new page cache ID
     */
    private String createPageCacheID() {
        // create a new page cache ID, based on current system time
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Small holder object for URLs and associated invalidation timestamp.
     */
    public static class URLContainer {
        private String[] urlHashes;
        private Date timestamp;

        /**
         * Create a new URL container.
         * 
         * @param urlHashes
         *            the URL hash values.
         * @param timestamp
         *            the timestamp belonging to the URL Hash values.
         */
        public URLContainer(final String[] urlHashes, final Date timestamp) {
            // The array is kept as given, not copied, so later changes by the caller show through.
            this.urlHashes = urlHashes;
            this.timestamp = timestamp;
        }

        /**
         * Get the URL values.
         * @return the URL values.
         */
        public String[] getURLHashValues() {
            return this.urlHashes;
        }

        /**
         * Get the timestamp.
         * 
         * @return the timestamp.
         */
        public Date getTimestamp() {
            return this.timestamp;
        }

    }

    /**
     * This method set the WebCrawler running state. If the running state is set to true
     * the system time will be stored with the built-in attribute of the given 
     * site. Otherwise the Webcrawler running state is set to false.
     * 
     * @param site the given site
     * @param runningstate Webcrawler is running or not
     * 
     */
	@Override
	public void setWebCrawlerRunningState(Domain site, boolean runningstate) {
		if (runningstate) {
			// While running, the attribute holds the start time in milliseconds. When stopped, it
			// holds the literal "false".
			site.putString("WebCrawlerRunningState", ""+System.currentTimeMillis());
		}
		else {
			site.putString("WebCrawlerRunningState", "false");		
		}
		
	}

    /**
     * This method get the WebCrawler running state for the given site.
     * 
     * @param site the given site
     * @return <code>null</code> if the WebCrawlerRunningState attribute has not been set or no site is given
     */
	@Override
	public String getWebCrawlerRunningState(final Domain site) {
        //
        // check if the WebCrawlerRunningState attribute is set for
		// the current site.
        // This will only work if the current site is not a mere unit.
        //
        if (site != null && (!site.isMereUnit())
                && (site.containsAttribute("WebCrawlerRunningState"))) {

            final String id = site.getString("WebCrawlerRunningState");

            // "false" means the web crawler is not running
            if (id.equals("false")) {
                return null;

            }

            return id;
        }

        return null;
		
	}

    /**
     * This method collects relevant keywords for a given object instance using
     * the registered PageCacheKeysProvider instances and store it in the
     * keyword collection of the current request.
     * 
     * @param obj
     *            The object instance which needs to be registered.
     */
    @Override
    public void registerObject(Object obj) {
        if (obj == null) {
            return;
        }

        // The resolver is looked up on every call rather than kept in a field.
        PageCacheKeywordsProviderResolver resolver = (PageCacheKeywordsProviderResolver) NamingMgr
                .getManager(ComponentMgr.class).getComponent(
                        "PageCacheKeywordsProviderResolver");


        Collection<PageCacheKeywordsProvider> providers = resolver
                .resolveApplicableProviders(obj);

        // An object that no provider handles is logged and leaves the request keywords unchanged.
        if (providers.isEmpty()) {
            Logger
                    .warn(this,
                            "No PageCacheKeyProvider is available for object: {}", obj.getClass().getName());
            return;
        }

        /*
         * Generates the collection of keywords by invoking the applicable
         * providers.
         */
        Collection<String> keywords = new HashSet<String>();
        for (PageCacheKeywordsProvider provider : providers) {
            // Each provider must return a non-null collection; addAll on null throws
            // NullPointerException.
            keywords.addAll(provider.getKeywords(obj));
        }

        getKeywords().addAll(keywords);
    }

    /**
     * This is a getter method for internal keyword accumulation store reference. This
     * method save some code by providing a null check and store initialization.
     * 
     * @return The {@link Set} instance of the current request used to collect
     *         keywords.
     */
    @Override
    public Collection<String> getKeywords() {
        Request request = Request.getCurrent();
        if (request == null) {
            Logger
                    .debug(this,
                            "Keyword accumulation requires an active request. Returning only a dummy collection to prevent errors.");
            // Without a request a new throwaway set is returned, so keywords added to it are
            // discarded.
            return new HashSet<String>();
        }

        // Whatever is stored under "PageCacheKeywords" must be a Set of strings, or this cast
        // fails.
        Set<String> r = (Set<String>) request
                .getObject("PageCacheKeywords");
        if (r == null) {
            r = new HashSet<String>();
            // Stored lazily, so every later call within the same request gets the same set.
            request.putObject("PageCacheKeywords", r);
        }

        return r;
    }

}
