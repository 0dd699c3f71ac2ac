package com.cyrinor.beehive.core.internal.pagecache;

import com.cyrinor.beehive.cache.capi.common.CacheClearKey;
import com.cyrinor.beehive.cache.capi.common.CacheException;
import com.cyrinor.beehive.cache.capi.common.ClassCacheClearKey;
import com.cyrinor.beehive.cache.capi.common.ClearableCache;
import com.cyrinor.beehive.cache.capi.common.ExternalCache;
import com.cyrinor.beehive.cache.capi.processor.CacheClearProcessor;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheClearKey;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheKeywordsProvider;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheKeywordsProviderResolver;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheMgr;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.Description;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.MBean;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.ManagedAttribute;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.ManagedOperation;
import com.cyrinor.beehive.jmx.capi.registration.MBeanRegistrationProvider;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.management.MBeanRegistrationException;

/**
 * The page cache of the sites. It is cleared for page cache clear keys and
 * class cache clear keys, either completely or by keywords per site.
 * For every site a PageCacheInformation MBean is registered.
 */
@MBean
@Description("Implementation of the PageCache")
public class PageCache implements ClearableCache, ExternalCache
{
    /**
     * The label of the cache
     */
    private String cacheID;
    
    /**
     * The MBeanRegistrationProvider
     */
    private MBeanRegistrationProvider provider;
    
    /**
     * Used only for class cache clear keys, so it must be set before clearCache receives one.
     */
    private PageCacheKeywordsProviderResolver pageCacheKeywordsProviderResolver;


    /**
     * The value holder storing information how to invalidate the cache.
     * The information is different for full-cache-clear and cache-clear
     * with keywords. The later has a keywords list. The final execution is
     * done by {@link PageCache#invalidatePageCache(Domain, Set)}.
     */
    private class PageCacheClearStrategy 
    {
        private Domain site;
        private boolean fullCacheClear = false;
        private boolean keywordProcessingEnabled = false;
        private Set<String> keywords = new HashSet<String>();
        /**
         * Zero means no threshold, so keywords accumulate without limit. It is read only when
         * keyword processing is enabled.
         */
        private long fullCacheClearKeywordThreshold = 0l;

        public PageCacheClearStrategy(Domain site)
        {
            this.site = site;
            this.keywordProcessingEnabled = NamingMgr.getManager(PageCacheMgr.class).isPageCacheIndexingEnabled(site);
            // A missing setting defaults to 0, meaning no threshold. A non-numeric value makes
            // Long.parseLong throw NumberFormatException from this constructor.
            if (this.keywordProcessingEnabled) 
            {
                // load the configured keyword threshold if keyword processing is enabled
                // if the threshold is reached we switch back to full cache clear
                this.fullCacheClearKeywordThreshold = Long.parseLong(ConfigurationMgr.getInstance().
                            	getConfiguration(site).getString("cyrinor.cache.pagecache.fullCacheClearKeywordThreshold", "0"));
            }
        }
        
        public void execute()
        {
            // A full clear wins over keywords. With neither the flag set nor any keywords held,
            // nothing is invalidated, e.g. a site with keyword processing disabled that received
            // only keyword keys.
            if (isFullCacheClear())
            {
                invalidatePageCache(this.site, null);
            }
            else if (isKeywordProcessingEnabled() && !keywords.isEmpty())
            {
                invalidatePageCache(this.site, keywords);
            }
        }
        
        /**
         * All keywords are removed from the keywords list.
         * Because a full cache clear supersedes any keywords, keywords added later
         * should not result in a partial cache clear.
         * @param fullCacheClear
         */
        public void setFullCacheClear(boolean fullCacheClear)
        {
            this.fullCacheClear = fullCacheClear;
            // This also runs when false is passed, so calling it on a strategy that holds keywords
            // discards them.
            keywords.clear();
        }
        
        public boolean isKeywordProcessingEnabled()
        {
            return keywordProcessingEnabled;
        }

        public boolean isFullCacheClear()
        {
            return fullCacheClear;
        }

        public void addKeywords(Collection<String> theKeywords)
        {
            // do not process keywords if keywords processing is not enabled or full cache clear is required
            if (!isKeywordProcessingEnabled() || isFullCacheClear()) return;

            // calculate the number of keywords if the given keywords are added
            if (this.fullCacheClearKeywordThreshold > 0
                    	&& this.keywords.size() + theKeywords.size() > this.fullCacheClearKeywordThreshold)
            {
                // don't forget to clear last keyword cache clear strategies
                keywords.clear();
                // switch from keyword cache clear strategy to full cache clear 
                Logger.info(this, CacheClearProcessor.CACHECLEAR_PROCESSING_MARKER,
                    		"Threshold of {} keywords reached. Page cache of {} will be invalidated completley.", 
                    		fullCacheClearKeywordThreshold, this.site.getDomainName());
                // Example: threshold 100, 80 keywords held and 30 more arriving gives 110 > 100.
                // The strategy switches to a full clear and the 30 are dropped.
                setFullCacheClear(true);
            }
            else
            {
                // Keywords are kept in a set, so duplicates count once here. The threshold test
                // above counts the full size of the incoming collection.
                keywords.addAll(theKeywords);
            }
        }
    }

    @Override
    public boolean canBeClearedForCacheClearKey(CacheClearKey cacheClearKey)
    {
        // Other key types are not handled and lead to no clearing here.
        return ((cacheClearKey instanceof PageCacheClearKey) || (cacheClearKey instanceof ClassCacheClearKey));
    }

    @Override
    public void clearCache(Set<CacheClearKey> cacheClearKeys)
    {
        // Strategies are built for all keys first, so each site is invalidated at most once per
        // call.
        Collection<PageCacheClearStrategy> strategies = this.determinePageCacheClearStrategies(cacheClearKeys);
        for (PageCacheClearStrategy cacheClearStrategy : strategies)
        {
            cacheClearStrategy.execute();
        }
    }
    
    /**
     * Returns the CacheID
     * @return
     */
    @ManagedAttribute
    @Description("The ID of this cache.")
    public String getCacheID()
    {
        return this.cacheID;
    }

    /**
     * Sets the CacheID
     * @param aCacheID
     */
    public void setCacheID(String aCacheID)
    {
        // Blank IDs are rejected because the ID becomes part of each MBean name.
        if ((null == aCacheID) || (aCacheID.trim().length() == 0))
        {
            throw new IllegalArgumentException("CacheID can not be null or empty.");
        }
        this.cacheID = aCacheID;
    }

    public void setMBeanRegistrationProvider(MBeanRegistrationProvider provider)
    {
        this.provider = provider;
    }

    public MBeanRegistrationProvider getMBeanRegistrationProvider()
    {
        return this.provider;
    }

    public void setPageCacheKeywordsProviderResolver(PageCacheKeywordsProviderResolver pageCacheKeywordsProviderResolver)
    {
        this.pageCacheKeywordsProviderResolver = pageCacheKeywordsProviderResolver;
    }

    public PageCacheKeywordsProviderResolver getPageCacheKeywordsProviderResolver()
    {
        return this.pageCacheKeywordsProviderResolver;
    }

    
    /**
     * Creates the MBeans for this PageCache.
     * @throws IllegalStateException Could not register mbeans.
     */
    public void startCache()
    {
        try
        {
            // A registration failure is rethrown unchecked, so starting the cache fails.
            refreshPageCacheInformation();
        }
        catch (MBeanRegistrationException e)
        {
            throw new IllegalStateException("Could not register MBeans.", e);
        }
    }
    
    public void stopCache()
    {
        // nothing to do here
    }
    
    /**
     * Registers or refreshes PageCacheInformation MBeans of all sites for this PageCache.
     * @throws MBeanRegistrationException Could not register mbeans.
     */
    @ManagedOperation
    @Description("Registers or refreshes PageCacheInformation MBeans for this cache.") 
    public void refreshPageCacheInformation() throws MBeanRegistrationException
    {
        Iterator<Domain> sites = NamingMgr.getManager(DomainMgr.class).createSitesIterator();
        while(sites.hasNext())
        {
            Domain site = sites.next();
            PageCacheInformation info = new PageCacheInformation(site);
            // One MBean per site, named by cache ID and site name. The cache ID and the provider
            // must be set first.
            getMBeanRegistrationProvider().registerMBean("type=CacheInformation,cache=" + getCacheID() + ",site=" + site.getDomainName(), info);
        }
    }
    
    /**
     * Collects invalidation cache strategies for all cache keys.
     */
    private Collection<PageCacheClearStrategy> determinePageCacheClearStrategies(Set<CacheClearKey> cacheClearKeys)
    {
        // Keyed by site, so keys naming the same site share one strategy.
        Map<Domain, PageCacheClearStrategy> strategies = new HashMap<Domain, PageCacheClearStrategy>();
        Set<String> allSitesKeywords = new HashSet<String>();

        for (CacheClearKey cacheClearKey : cacheClearKeys)
        {
            if (cacheClearKey instanceof PageCacheClearKey) 
            {
                PageCacheClearKey pageCacheClearKey = (PageCacheClearKey)cacheClearKey;
                for (Domain site : pageCacheClearKey.getAffectedSites())
                {
                    PageCacheClearStrategy strategy = strategies.get(site);
                    if (null == strategy)
                    {
                        strategy = new PageCacheClearStrategy(site);
                        strategy.setFullCacheClear(false);
                        strategies.put(site, strategy);
                    }
                    // Once a site has switched to a full clear, later keywords for it are skipped.
                    if(!strategy.isFullCacheClear())
                    {
                        // Without keyword processing or without keywords the site is cleared completely.
                        if (!strategy.isKeywordProcessingEnabled() || null == pageCacheClearKey.getPageCacheKeywords()
                                    || pageCacheClearKey.getPageCacheKeywords().isEmpty())
                        {
                            strategy.setFullCacheClear(true);
                        }
                        else
                        {
                            strategy.addKeywords(pageCacheClearKey.getPageCacheKeywords());
                        }
                    }
                }
            }
            else if (cacheClearKey instanceof ClassCacheClearKey)
            {
                Collection<PageCacheKeywordsProvider> providers = pageCacheKeywordsProviderResolver.resolveApplicableProviders(cacheClearKey);                
                for (PageCacheKeywordsProvider provider : providers)
                {
                    // Keywords from class keys are not tied to a site; they are applied to every
                    // site after this loop.
                    allSitesKeywords.addAll(provider.getKeywords(cacheClearKey));
                }
            }
        }
        
        // Sites without keyword processing still get a strategy here, but addKeywords ignores the
        // keywords and execute does nothing for them.
        if (!allSitesKeywords.isEmpty())
        {
            // iterate over all sites
            Iterator<Domain> sites = NamingMgr.getManager(DomainMgr.class).createSitesIterator();
            while (sites.hasNext())
            {
                Domain site = sites.next();
                PageCacheClearStrategy strategy = strategies.get(site);
                if (null == strategy)
                {
                    strategy = new PageCacheClearStrategy(site);
                    strategy.setFullCacheClear(false);
                    strategies.put(site, strategy);
                }
                // The whole set counts toward each site's threshold, on top of that site's own
                // keywords.
                strategy.addKeywords(allSitesKeywords);
            }
        }        
        return strategies.values();
    }

    /**
     * Invalidate the pagecache of a given site for the given set of keywords.
     * The invalidation job is executed by a single thread executor.
     * @param site
     * @param keywords if null, the complete cache is invalidated
     */
    private void invalidatePageCache(Domain site, Set<String> keywords)
    {
        // Keyword clears are dropped for sites without indexing. A null set still clears the whole
        // cache.
        if ((keywords != null && !keywords.isEmpty()) &&
                    !NamingMgr.getManager(PageCacheMgr.class).isPageCacheIndexingEnabled(site))
        {
            // only invalidate keywords of sites with pagecache keywords indexing enabled
            return;
        }
                
        // The invalidation runs on its own thread, and get() blocks until it finishes, so the
        // caller sees either completion or the failure.
        ExecutorService service = Executors.newSingleThreadExecutor();
        try
        {
            if (null == keywords)
            {
                service.submit(new PageCacheInvalidator(site, null)).get(); 
            }
            else
            {
                service.submit(new PageCacheInvalidator(site, keywords.toArray(new String[0]))).get();
            }
        }
        catch (Exception e)
        {
            // Any failure, including interruption or the task's own exception wrapped by get(),
            // surfaces as CacheException.
            throw new CacheException(e);
        }
        finally
        {
            // Shutdown in finally ends the one-off executor thread even when the task fails.
            service.shutdown();
        }
    }
}
