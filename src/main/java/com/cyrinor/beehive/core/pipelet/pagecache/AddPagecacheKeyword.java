package com.cyrinor.beehive.core.pipelet.pagecache;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Adds the keyword described in the "CacheKeyword" attribute of the given pipeline dictionary to a
 * list of page cache keyword associated with the current page.
 *
 * Pipelet Input: -------------- CacheKeyword - keyword which should be added to the cache PagecacheKeywords
 * - List of already defined page cache keywords for the current page
 *
 * Pipelet Output: --------------- PagecacheKeywords - added keyword to the already existings list
 *
 * Pipelet Configuration: ---------------------- CacheKeywordPrefix: (optional) This parameter can be used
 * to generate keywords from generic keywords by adding a prefix. This can be used to distinguish between
 * several possible contexts in which caching can be done. If no prefix is given, keywords are added unchanged.
 * StaticCacheKeyword: (optional) If given, this keyword is used instead of the "CacheKeyword" entry.
 */
public class AddPagecacheKeyword extends Pipelet
{
    /**
     * Optional prefix from the configuration. When it is null, keywords taken from the dictionary
     * are used unchanged.
     */
    private String cacheKeywordPrefix;
    /**
     * When set, this replaces the dictionary "CacheKeyword" on every execution, and the prefix is
     * not applied to it.
     */
    private String staticCacheKeyword;

    /**
     * Reads the prefix and static keyword configuration parameters.
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        Hashtable pipeletConfiguration = getConfiguration();
        cacheKeywordPrefix = (String)pipeletConfiguration.get("CacheKeywordPrefix");
        staticCacheKeyword = (String)pipeletConfiguration.get("StaticCacheKeyword");
    }

    /**
     * Adds the given cache keyword provided by the pipeline dictionary entry "CacheKeyword" to the (already
     * existing) list of page cache keywords.
     */
    @Override
    public int execute(PipelineDictionary pipelineDictionary) throws SystemException, PipeletExecutionException
    {
        // get existing keyword list
        List<String> keywords = ((List<String>)pipelineDictionary.get("PagecacheKeywords"));

        // create new keyword list if no existing were found
        if (keywords == null)
        {
            // The new list is written into the dictionary only if a keyword is actually added to
            // it.
            keywords = new ArrayList<>();
        }

        // get new keyword
        String newKeyword = null;
        // The static keyword takes precedence, and only dictionary keywords get the prefix. For
        // example, prefix "P_" and CacheKeyword "X" give "P_X".
        if (staticCacheKeyword != null)
        {
            newKeyword = staticCacheKeyword;
        }
        else
        {
            Object newKeywordObject = pipelineDictionary.get("CacheKeyword");
            if (newKeywordObject != null)
            {
                // Any object type is accepted, and its toString() form becomes the keyword.
                newKeyword = newKeywordObject.toString();
            }
            // add prefix if given
            if (newKeyword != null && cacheKeywordPrefix != null)
            {
                newKeyword = cacheKeywordPrefix + newKeyword;
            }
        }

        // add it to the list
        if (newKeyword != null)
        {
            // Duplicates are skipped, so each keyword appears in the page list only once. An
            // existing list is modified in place.
            if (!keywords.contains(newKeyword))
            {
                keywords.add(newKeyword);
                pipelineDictionary.put("PagecacheKeywords", keywords);
                Logger.logDebug("core", this, "Added new pagecache keyword: " + newKeyword);
            }
        }
        else
        {
            Logger.logDebug("core", this, "Warning: Couldn't find pagecache keyword in pipeline dictionary");
        }
        // added requested keyword to the list of all supported keywords.
        PageCacheMgr pageCacheMgr = (PageCacheMgr)NamingMgr.getInstance().lookupManager("PageCacheMgr");
        if (newKeyword != null)
        {
            pageCacheMgr.getKeywords().add(newKeyword);
        }

        return PIPELET_NEXT;
    }
}
