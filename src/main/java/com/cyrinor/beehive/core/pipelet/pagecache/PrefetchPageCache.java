package com.cyrinor.beehive.core.pipelet.pagecache;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * This pipelet enters or leaves a pagecache "prefetch state" which means
 * that the pagecache manager will be set accordingly. It can be used at the
 * beginning and the end of a web crawler scan that requests all pages to be
 * prefetched for a site.
 * 
 * Pipelet Input:
 * ----------------------------------
 * Site:              Pagecache domain context of the pagecache indexer/web crawler.
 * state              String representation of a boolean, which specify if a site is locked ("true")
 * or unlocked ("false").
 */
public class PrefetchPageCache extends Pipelet
{
    /**
     * The domain context
     */
    public static final String DN_SITE = "Site";
    /**
     * "true" or "false" string state
     */
    public static final String DN_STATE = "state";

    /**
     * This pipelet requires a Site attribute and a state attribute.
     * If the state attributes has 'false' as value, the prefetch state will be
     * turned off.
     *
     * @param dict Pipeline Dictionary entries
     *
     * @return Always {@link com.cyrinor.beehive.core.capi.pipeline.Pipelet#PIPELET_NEXT PIPELET_NEXT}
     */
    @Override
    public int execute(PipelineDictionary dict)
    {
        // Without a Site, no state is changed, whatever the state value.
        Domain site = (Domain)dict.get(DN_SITE);
        String state = (String)dict.get(DN_STATE);

        PageCacheMgr pageCacheMgr = (PageCacheMgr)NamingMgr.getInstance().lookupManager("PageCacheMgr");
        // set the flag ("true" is default)
        if (site != null)
        {
            if (state == null)
            {
                // A missing state turns the crawler running state on.
                state = "true";
            }
            // The comparison ignores case, so "TRUE" counts as true. Any other value, such as
            // "yes" or "1", turns the state off.
            pageCacheMgr.setWebCrawlerRunningState(site, state.toLowerCase().equals("true"));
        }

        return PIPELET_NEXT;
    }

}
