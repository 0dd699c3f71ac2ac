/*
 * Resets web adapter caches for the sites affected by an undo in staging. It reads two component
 * lists from the StagingContext, UndoComponents and NoneUndoComponents, which are the keys the
 * restore-undo and save-none-undo pipelets filter against, and reduces each list to a set of
 * staging domain IDs. Each undo domain that resolves to a site is then handled by the configured
 * policy. If the same site also has non-undo components, its caches are invalidated through
 * DomainMgr; otherwise they are rolled back through PageCacheMgr. init must run first to supply
 * both managers and the policy, which reuses the RefreshWebAdapterCaches constants.
 */
package com.cyrinor.beehive.core.pipelet.staging.process;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.process.StagingContext;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/** this pipelet invalidate the site caches affected by the staging process
 *
 *  @pipeletinargroup Strings
 *  <dl>
 *  <dt><i>PageCacheInvalidationPolicy</i>
 *  <dd>determines the caches invalidated (optional)
 *  </dl>
 *
 *  @pipeletinargroup Component
 *
 *  @ingroup Internal
 *
 */
public class
        RollbackWebAdapterCaches
    extends
        Pipelet
{
    /**
     * Dictionary key of the mandatory StagingContext input.
     */
    public static final String  DN_STAGING_CONTEXT              = "StagingContext";

    /**
     * 1 equals RefreshWebAdapterCaches.CACHEINVALIDATIONPOLICY_ALL, which is also the value used
     * when no policy is configured.
     */
    private int                 cacheInvalidationPolicy = 1;
    private PageCacheMgr        pageCacheMgr = null;
    private DomainMgr           domainMgr = null;

    /**
     *  Looks up the managers and reads the page cache invalidation policy from the configuration.
     *
     */
    public void
    init()
        throws  PipelineInitializationException,
                SystemException

    {
        // execute uses both managers, so init has to run before it.
        this.pageCacheMgr = (PageCacheMgr)NamingMgr.getInstance().lookupManager("PageCacheMgr");
        this.domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");

        // The parsing is the same exact-match scheme as in RefreshWebAdapterCaches. An
        // unrecognised name leaves the policy unchanged, and no policy name is kept here for
        // logging.
        String  policy = (String)this.getConfiguration().get("PageCacheInvalidationPolicy");

        if (policy != null)
        {
            if (policy.equals(RefreshWebAdapterCaches.CACHEINVALIDATIONPOLICY_NONE_NAME))
                this.cacheInvalidationPolicy = RefreshWebAdapterCaches.CACHEINVALIDATIONPOLICY_NONE;
            else if (policy.equals(RefreshWebAdapterCaches.CACHEINVALIDATIONPOLICY_ALL_NAME))
                this.cacheInvalidationPolicy = RefreshWebAdapterCaches.CACHEINVALIDATIONPOLICY_ALL;
            else if (policy.equals(RefreshWebAdapterCaches.CACHEINVALIDATIONPOLICY_PIPELINEPAGECACHE_NAME))
                this.cacheInvalidationPolicy = RefreshWebAdapterCaches.CACHEINVALIDATIONPOLICY_PIPELINEPAGECACHE;
            else if (policy.equals(RefreshWebAdapterCaches.CACHEINVALIDATIONPOLICY_STATICCONTENTCACHE_NAME))
                this.cacheInvalidationPolicy = RefreshWebAdapterCaches.CACHEINVALIDATIONPOLICY_STATICCONTENTCACHE;
        }
        else
            this.cacheInvalidationPolicy = RefreshWebAdapterCaches.CACHEINVALIDATIONPOLICY_ALL;
    }



    /**
     *  main method
     *
     *  @input DN_STAGING_CONTEXT
     *
     */
    public int
    execute(
            PipelineDictionary  dict)
        throws  PipeletExecutionException,
                SystemException
    {
        // Read outside the try, so a missing context throws PipeletExecutionException rather than
        // yielding PIPELET_ERROR.
        StagingContext  stagingContext = (StagingContext)dict.get(DN_STAGING_CONTEXT);

        if (null == stagingContext)
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_STAGING_CONTEXT +
                "' not available in pipeline dictionary.");

        int result = 0;

        try
        {
            // Both context lists are needed. Any failure while building the two sets reaches the
            // catch below and ends as PIPELET_ERROR.
            Set         undoSites       = this.getInvolvedDomainIDs((List)stagingContext.get("UndoComponents"));
            Set         nonUndoSites    = this.getInvolvedDomainIDs((List)stagingContext.get("NoneUndoComponents"));
            Iterator    it              = undoSites.iterator();

            // Only domains from the undo list are visited, so domains that occur only among the
            // non-undo components are left untouched.
            while (it.hasNext())
            {
                String  domainID    = (String)it.next();
                Domain  site        = this.domainMgr.getDomainByUUID(domainID);

                // IDs that resolve to no domain, or to a domain that is not a site, are skipped
                // without logging.
                if ((site != null) &&
                    (site.isSite()))
                {
                    // Example: undo domains {S1, S2} and non-undo domains {S2}. S2 is invalidated
                    // through DomainMgr, and S1 is rolled back through PageCacheMgr.
                    if (nonUndoSites.contains(domainID))
                    {
                        // same synchronization for cache

                        Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-2247",
                                   site.getDomainName());

                        // Policy None falls through to default, so the site is logged but none of
                        // its caches change.
                        switch (this.cacheInvalidationPolicy)
                        {
                            case RefreshWebAdapterCaches.CACHEINVALIDATIONPOLICY_ALL:
                                this.domainMgr.invalidatePageCache(site);
                                break;

                            case RefreshWebAdapterCaches.CACHEINVALIDATIONPOLICY_PIPELINEPAGECACHE:
                                this.domainMgr.invalidatePipelinePageCache(site);
                                break;

                            case RefreshWebAdapterCaches.CACHEINVALIDATIONPOLICY_STATICCONTENTCACHE:
                                this.domainMgr.invalidateStaticContentCache(site);
                                break;

                            default:
                                // don't invalidate any cache
                                break;
                        }
                    }
                    else
                    {
                        // don't commit. do rollback on site which is changed by the undo operation

                        Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-2248",
                                   site.getDomainName());

                        switch (this.cacheInvalidationPolicy)
                        {
                            // ALL rolls back both cache kinds, using two calls with the pipeline
                            // page cache first.
                            case RefreshWebAdapterCaches.CACHEINVALIDATIONPOLICY_ALL:
                                this.pageCacheMgr.rollbackPipelinePageCache(site);
                                this.pageCacheMgr.rollbackStaticContentCache(site);
                                break;

                            case RefreshWebAdapterCaches.CACHEINVALIDATIONPOLICY_PIPELINEPAGECACHE:
                                this.pageCacheMgr.rollbackPipelinePageCache(site);
                                break;

                            case RefreshWebAdapterCaches.CACHEINVALIDATIONPOLICY_STATICCONTENTCACHE:
                                this.pageCacheMgr.rollbackStaticContentCache(site);
                                break;

                            default:
                                // don't invalidate any cache
                                break;
                        }
                    }
                }
            }

            result = PIPELET_NEXT;
        }
        catch (Exception ex)
        {
            // Sites handled before the exception keep their changes, and the remaining sites are
            // not processed.
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-2246", ex);

            result = PIPELET_ERROR;
        }

        return result;
    }



    /** get staging domainIDs from the components in list
     *
     *  @param components   the components in the given list are used to determine the domainIDs
     *
     *  @return          the domainIDs in the given list
     *
     */
    @SuppressWarnings("unchecked")
    private Set
    getInvolvedDomainIDs(List components)
        throws SystemException
    {
        // The HashSet drops duplicates, so a domain with many components is handled once. Its
        // iteration order is unspecified, so execute visits sites in no fixed order.
        Set result = new HashSet();

        // Each element is cast to StagingProcessComponent. A null list or an element of another
        // type throws, and execute's catch turns that into PIPELET_ERROR.
        for (int i = 0, size = components.size(); i < size; i++)
           result.add(((StagingProcessComponent)components.get(i)).getStagingDomainID());

        return result;
    }
}
