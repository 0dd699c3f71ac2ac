/*
 * Invalidates web adapter page caches for every site touched by a staging process. init turns the
 * configured PageCacheInvalidationPolicy name into a policy number and looks up the PageCacheMgr.
 * execute takes the StagingProcess from the pipeline dictionary, gathers the distinct site domains
 * of its components and, unless the policy is None, passes them to invalidatePageCaches. That
 * method calls the PageCacheMgr method matching the policy for each site. RollbackWebAdapterCaches
 * reuses the public policy constants and names, so changing them affects both pipelets.
 */
package com.cyrinor.beehive.core.pipelet.staging.process;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;

import java.util.Iterator;
import java.util.Vector;

public class
        RefreshWebAdapterCaches
    extends
        Pipelet
{
    /**
     * Policy numbers compared in the switch. Each has a matching name below, which is the string
     * accepted in the configuration.
     */
    public final static int      CACHEINVALIDATIONPOLICY_NONE                    = 0;
    public final static int      CACHEINVALIDATIONPOLICY_ALL                     = 1;
    public final static int      CACHEINVALIDATIONPOLICY_PIPELINEPAGECACHE       = 2;
    public final static int      CACHEINVALIDATIONPOLICY_STATICCONTENTCACHE      = 3;
    public final static String   CACHEINVALIDATIONPOLICY_NONE_NAME               = "None";
    public final static String   CACHEINVALIDATIONPOLICY_ALL_NAME                = "All";
    public final static String   CACHEINVALIDATIONPOLICY_PIPELINEPAGECACHE_NAME  = "Pipeline page cache";
    public final static String   CACHEINVALIDATIONPOLICY_STATICCONTENTCACHE_NAME = "Static content cache";

    public static final String   IO_STAGINGPROCESS_NAME                          = "StagingProcess";

    /**
     * These are the values used when the configuration gives no policy: invalidate all caches.
     */
    private int                  cacheInvalidationPolicy = CACHEINVALIDATIONPOLICY_ALL;
    private String               cacheInvalidationPolicyName = CACHEINVALIDATIONPOLICY_ALL_NAME;

    private PageCacheMgr         pageCacheMgr = null;

    /**
     * Reads the page cache invalidation policy from the configuration and looks up the page cache manager.
     */
    public void
    init()
        throws  PipelineInitializationException,
                SystemException
    {
        // The value is compared exactly and case-sensitively against the four name constants.
        String  policy = (String)this.getConfiguration().get("PageCacheInvalidationPolicy");

        if (policy != null)
        {
            if (policy.equals(CACHEINVALIDATIONPOLICY_NONE_NAME))
                this.cacheInvalidationPolicy = CACHEINVALIDATIONPOLICY_NONE;
            else if (policy.equals(CACHEINVALIDATIONPOLICY_ALL_NAME))
                this.cacheInvalidationPolicy = CACHEINVALIDATIONPOLICY_ALL;
            else if (policy.equals(CACHEINVALIDATIONPOLICY_PIPELINEPAGECACHE_NAME))
                this.cacheInvalidationPolicy = CACHEINVALIDATIONPOLICY_PIPELINEPAGECACHE;
            else if (policy.equals(CACHEINVALIDATIONPOLICY_STATICCONTENTCACHE_NAME))
                this.cacheInvalidationPolicy = CACHEINVALIDATIONPOLICY_STATICCONTENTCACHE;

            // The name is stored for log messages even if it matched none of the four constants.
            // In that case the numeric policy keeps its prior value, which is ALL from the field
            // initializer.
            this.cacheInvalidationPolicyName = policy;
        }
        else
            this.cacheInvalidationPolicy = CACHEINVALIDATIONPOLICY_ALL;

        // pageCacheMgr stays null until this lookup, so execute depends on init having run first
        // whenever a policy other than None is configured.
        NamingMgr registry = NamingMgr.getInstance();

        this.pageCacheMgr = (PageCacheMgr)registry.lookupManager("PageCacheMgr");
    }



    /** this pipelet invalidate page cache of domains involved in the staging process.
     *
     *  @pipeletinargroup Staging
     *
     *  @ingroup Pipelets
     *
     *  @instream StagingProcess
     *      staging process used as data source to determine domains involved in process.
     *
     *  @pipeletreturngroup xchange
     *
     *  @return NEXT on success
     *
     *  @return ERROR
     *      if an exception was caught
     *
     */
    public int
    execute(
            PipelineDictionary  dict)
        throws PipeletExecutionException
    {
        // The input is read before the try, so a missing StagingProcess throws
        // PipeletExecutionException instead of returning PIPELET_ERROR.
        StagingProcess  stagingProcess = (StagingProcess)dict.get(IO_STAGINGPROCESS_NAME);

        if (stagingProcess == null)
            throw new PipeletExecutionException("Mandatory input parameter '" + IO_STAGINGPROCESS_NAME +
                                                "' not available in pipeline dictionary.");

        // A raw Vector collects the distinct site Domain objects. contains uses equals, so
        // duplicates are detected by Domain equality.
        Vector  staticSites = new Vector();
        int     result      = 0;

        Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-2137");


        try
        {
            Iterator    components = stagingProcess.createComponentsIterator();

            while (components.hasNext())
            {
                StagingProcessComponent component = (StagingProcessComponent)components.next();
                Domain                  site      = component.getStagingDomain();

                // Components without a domain, and domains that are not sites, are skipped.
                // Example: components in site A, site A again and non-site B yield [A].
                if ((site != null) &&
                    (site.isSite()) &&
                    (!staticSites.contains(site)))
                {
                    staticSites.addElement(site);
                }
            }

            // With policy None, nothing is invalidated and only the skip is logged. The switch's
            // default branch would also have done nothing for each site.
            if (this.cacheInvalidationPolicy != CACHEINVALIDATIONPOLICY_NONE)
                this.invalidatePageCaches(staticSites);
            else
            {
                Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-2138",
                           CACHEINVALIDATIONPOLICY_NONE_NAME);
            }

            result = PIPELET_NEXT;
        }
        catch (Exception ex)
        {
            // Any exception while iterating or invalidating is logged and mapped to PIPELET_ERROR.
            // Sites handled before the failure stay invalidated.
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-2139", ex);

            result = PIPELET_ERROR;
        }

        return result;
    }



    /**
     * Invalidates the page caches of the given sites according to the configured policy.
     *
     * @param siteNames the sites whose caches are invalidated
     */
    private void
    invalidatePageCaches(
        Vector  siteNames)
        throws SystemException
    {
        // Sites are processed in the order collected, and the site and policy name are logged
        // before each manager call.
        for (int i = 0; i < siteNames.size(); i++)
        {
            Domain  site = (Domain)siteNames.elementAt(i);

            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-2140",
                       site.getDomainName(), this.cacheInvalidationPolicyName);

            switch (this.cacheInvalidationPolicy)
            {
                // ALL uses the single invalidatePageCache call rather than the pipeline and
                // static-content calls in turn.
                case CACHEINVALIDATIONPOLICY_ALL:
                    this.pageCacheMgr.invalidatePageCache(site, true);
                    break;

                case CACHEINVALIDATIONPOLICY_PIPELINEPAGECACHE:
                    this.pageCacheMgr.invalidatePipelinePageCache(site, true);
                    break;

                case CACHEINVALIDATIONPOLICY_STATICCONTENTCACHE:
                    this.pageCacheMgr.invalidateStaticContentCache(site, true);
                    break;

                default:
                    // don't invalidate any page cache
                    break;
            }
        }
    }
}
