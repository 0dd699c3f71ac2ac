/*
 * Per-site JMX view of the page cache, registered once per site by PageCache, that reads the
 * site's flags and cache identifiers from Domain, PageCacheMgr and the site configuration. Each
 * write operation (switching page caching on or off, a full clear, a keyword clear) creates a
 * fresh single-thread executor, submits one task, blocks on its result and shuts the executor down
 * in finally. The switch task sets the flag inside an ORM transaction and rolls back on failure.
 * Task failures reach the JMX caller as IllegalStateException.
 */
package com.cyrinor.beehive.core.internal.pagecache;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheMgr;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.Description;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.MBean;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.ManagedAttribute;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.ManagedOperation;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This object holds information about the {@link PageCache PageCache} of a domain
 * and allows to enable, disable and clear the PageCache of the domain.
 */
@MBean
@Description("Holds information about the PageCache of a domain and allows to configure the domain specific parts of the PageCache.")
public class PageCacheInformation
{

    /**
     * Set only by the constructor; every attribute and operation dereferences it, so a null site
     * makes each of them throw NullPointerException.
     */
    private Domain site = null;

    /**
     * Creates the PageCacheInformation
     * @param aSite the domain to receive information from
     */
    public PageCacheInformation(Domain aSite)
    {
        this.site = aSite;
    }

    @ManagedAttribute
    @Description("The name of the site.")
    public String getSiteName()
    {
        return this.site.getDomainName();
    }

    @ManagedAttribute
    public Boolean isEnabled()
    {
        // Also serves as the guard for setEnabled and both clearPageCache variants.
        return this.site.isPageCachingAllowed();
    }

    @ManagedAttribute
    @Description("True if the PageCache should be enabled, false if the PageCache should be disabled for the site.")
    public void setEnabled(Boolean enabled)
    {
        // Returns early when the requested state already holds, so setEnabled(true) on an enabled
        // site starts no executor and no transaction.
        if (this.isEnabled().equals(enabled))
        {
            return;
        }

        // Updating the site's page caching allowed flag is done in its own transaction,
        // which runs as task in a separate thread.
        ExecutorService service = Executors.newSingleThreadExecutor();
        try
        {
            // get() blocks until the switch has committed or failed; an exception thrown in run()
            // arrives here wrapped in an ExecutionException.
            service.submit(new PageCacheSwitcher(enabled.booleanValue())).get();
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Could not " + ((enabled.booleanValue()) ? "enable" : "disable") + " page cache for site " + this.site.getDomainName(), e);
        }
        finally
        {
            // Runs on success and failure alike, so the executor's worker thread never outlives
            // the call.
            service.shutdown();
        }
    }

    @ManagedOperation
    @Description("Clears the complete PageCache for the site.")
    public void clearPageCache()
    {
        // A full clear is skipped entirely while page caching is disabled for the site.
        if (!isEnabled())
        {
            return;
        }

        // Run the invalidator in a single thread executor as task in a separate thread.
        ExecutorService service = Executors.newSingleThreadExecutor();
        try
        {
            // A null keyword array asks the invalidator to drop the site's whole cache, as
            // PageCache does for a full clear.
            service.submit(new PageCacheInvalidator(this.site, null)).get();
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Could not invalidate complete page cache for site " + this.site.getDomainName(), e);
        }
        finally
        {
            service.shutdown();
        }
    }

    @ManagedOperation
    @Description("Clears the PageCache for the keywords separated by character | for the site.")
    public void clearPageCache(String keywordsString)
    {
        // Blank input is rejected before the enabled check, so it is an error even on a disabled
        // site.
        if ((null == keywordsString) || (keywordsString.trim().length() == 0))
        {
            throw new IllegalArgumentException("KeywordsString can not be null or empty.");
        }

        if (!isEnabled())
        {
            return;
        }

        // The pipe is escaped because split takes a regex; "a|b||c" gives ["a","b","","c"], and
        // trailing empty strings are dropped, so "a|" gives ["a"].
        String[] keywords = keywordsString.split("\\|");
        // "|" passes the blank check but splits to an empty array, so nothing is invalidated and
        // no executor is created.
        if (keywords.length > 0)
        {
            // Run the invalidator in a single thread executor as task in a separate thread.
            ExecutorService service = Executors.newSingleThreadExecutor();
            try
            {
                service.submit(new PageCacheInvalidator(this.site, keywords)).get();
            }
            catch (Exception e)
            {
                throw new IllegalStateException("Could not invalidate page cache keywords for site " + this.site.getDomainName(), e);
            }
            finally
            {
                service.shutdown();
            }
        }
    }

    @ManagedAttribute
    public Boolean isPageCacheIndexingEnabled()
    {
        // Same PageCacheMgr check that PageCache applies before any keyword invalidation.
        return NamingMgr.getManager(PageCacheMgr.class).isPageCacheIndexingEnabled(this.site);
    }
    
    @ManagedAttribute
    public Boolean isPageCacheKeywordProcessingEnabled()
    {
        ConfigurationMgr configurationMgr = ConfigurationMgr.getInstance();
        Configuration configuration = configurationMgr.getConfiguration(site);
        // Only the exact, case-sensitive value "Enabled" counts; a missing key defaults to "" and
        // yields false.
        return "Enabled".equals(configuration.getString("PagecacheKeywordProcessing", ""));
    }
    
    @ManagedAttribute
    @Description("The page cache version to be used by the webadapter.")
    public String getPageCacheID()
    {
        return this.site.getPageCacheID();
    }

    @ManagedAttribute
    @Description("The rollback pipeline cache identifier of given site or null, if site is a mere unit.")
    public String getRollbackPipelinePageCacheID()
    {
        return NamingMgr.getManager(PageCacheMgr.class).getRollbackPipelinePageCacheID(this.site);
    }

    @ManagedAttribute
    @Description("The rollback static content cache identifier of given site or null, if site is a mere unit.")
    public String getRollbackStaticContentCacheID()
    {
        return NamingMgr.getManager(PageCacheMgr.class).getRollbackStaticContentCacheID(this.site);
    }
    
    @ManagedAttribute
    @Description("The running state of a site's web crawler.")
    public String getWebCrawlerRunningState()
    {
        return NamingMgr.getManager(PageCacheMgr.class).getWebCrawlerRunningState(this.site);
    }


    /**
     * Inner class so run() can write the enclosing site; only setEnabled creates it.
     */
    private class PageCacheSwitcher implements Runnable
    {
        private boolean pageCacheEnabled = false;

        public PageCacheSwitcher(boolean pageCacheEnabledFlag)
        {
            this.pageCacheEnabled = pageCacheEnabledFlag;
        }

        @Override
        public void run()
        {
            Transaction transaction = null;
            try
            {
                // Begin and commit enclose just the flag write, so the change is committed before
                // setEnabled's get() returns.
                transaction = NamingMgr.getManager(ORMMgr.class).getORMEngine().getTransactionManager().getCurrentTransaction();
                transaction.begin();
                PageCacheInformation.this.site.setPageCachingAllowed(this.pageCacheEnabled);
                transaction.commit();
                Logger.debug(this, (this.pageCacheEnabled?"Enabled":"Disabled") + " page cache for site {}", PageCacheInformation.this.site.getDomainName());
            }
            catch (Exception ex)
            {
                // Rolls back only if a transaction was obtained and is still active; a failing
                // rollback is logged so the original exception is the one rethrown.
                if (transaction != null && transaction.isActive())
                {
                    try
                    {
                        transaction.rollback();
                    }
                    catch (Exception rollbackEx)
                    {
                        Logger.error(this, "Could not rollback transaction.", rollbackEx);
                    }
                }
                // Unchecked wrapper lets run() satisfy Runnable; setEnabled receives it inside the
                // ExecutionException.
                throw new RuntimeException(ex);
            }
            finally
            {
                // Runs on the worker thread after both commit and failure, releasing the ORM
                // resources that thread used.
                NamingMgr.getManager(ORMMgr.class).closeCurrentResources();
            }

        }
    }
}
