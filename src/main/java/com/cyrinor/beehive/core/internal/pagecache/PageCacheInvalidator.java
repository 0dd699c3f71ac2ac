package com.cyrinor.beehive.core.internal.pagecache;

import com.cyrinor.beehive.cache.capi.processor.CacheClearProcessor;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheMgr;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import java.util.Iterator;

/**
 * This class provide some methods for invalidating page cache.
 */
public class PageCacheInvalidator implements Runnable {
    /**
     * Null means every domain returned by the domain manager's iterator is handled.
     */
    private Domain site;
    /**
     * Null or an empty array means each handled domain loses its whole page cache instead of
     * single keywords.
     */
    private String[] keywords;
    
    /**
     * PageCacheInvalidator constructor.
     * 
     * @param site   The {@link Domain} that will be handled.
     * @param keywords   The keywords that will be handled on the given domain.
     */
    public PageCacheInvalidator(final Domain site, final String[] keywords) {
        this.site = site;
        this.keywords = keywords;
    }

    /**
     * If {@link #site} is <code>null</code> and {@link #keywords} is not, all
     * the pages containing the words in the given array will be invalidated from
     * the pagecache for all domains.<br>
     * If {@link #site} is <code>null</code> and {@link #keywords} is <code>null</code>,
     * all the pages for all domains will be invalidated from the pagecache.<br>
     * If {@link #site} is not <code>null</code> and {@link #keywords} is <code>null</code>,
     * all the pages for the given domain will be invalidated from the pagecache.<br>
     * If {@link #site} is not <code>null</code> and {@link #keywords} is not <code>null</code>,
     * all the pages containing the words in the given array will be invalidated
     * from the pagecache for the given domain.<br>
     * 
     * {@inheritDoc}
     */
    @Override
    public void run() {
        // Declared outside the try so the catch block can still roll it back.
        Transaction tx = null;
        try {
            tx = NamingMgr.getManager(ORMMgr.class).getORMEngine()
                    .getTransactionManager().getCurrentTransaction();
            // Every domain is handled inside this one transaction, so a failure on a later domain
            // also undoes the changes made for earlier ones.
            tx.begin();
            if (null == this.site) {
                Iterator<?> sitesIter = NamingMgr.getManager(DomainMgr.class)
                        .createDomainsIterator();
                while (sitesIter.hasNext()) {
                    invalidatePageCache((Domain) sitesIter.next(),
                            this.keywords);
                }
            } else {
                invalidatePageCache(this.site, this.keywords);
            }
            tx.commit();
        } catch (Exception ex) {                
            // rollback any started transaction
            if ((tx != null) && tx.isActive()) { 
                // Only an active transaction is rolled back. A failed rollback is only logged, so
                // the original exception is still the one rethrown.
                try {   
                    tx.rollback();  
                } catch (Exception e) {
                    Logger.error(this, "Could not rollback transaction.", e);
                }
            }
            // re-throw exception as a Runtime Exception
            throw new RuntimeException(ex);
        } finally {
            // Runs on success and on failure, so the ORM resources of the current thread are
            // always released.
            NamingMgr.getManager(ORMMgr.class).closeCurrentResources();
        }
    }

    /**
     * Invalidate a page cache.
     * 
     * @param site The site to be handled.
     * @param keywords The keywords to be handled.
     */
    
    private void invalidatePageCache(final Domain site, final String[] keywords) {
        // An empty array is treated like null and clears the complete cache of the site, not
        // nothing.
        if (null == keywords || keywords.length == 0) {
            NamingMgr.getManager(PageCacheMgr.class).invalidatePageCache(site);
            Logger.debug(this, CacheClearProcessor.CACHECLEAR_PROCESSING_MARKER, "Invalidated complete page cache of {}.", site.getDomainName());
        } else {
            NamingMgr.getManager(PageCacheMgr.class)
                    .invalidateKeywords(site, keywords);
            Logger.debug(this, CacheClearProcessor.CACHECLEAR_PROCESSING_MARKER, "Invalidated page cache of {} for keywords {}.", site.getDomainName(), keywords);
        }
    }
}
