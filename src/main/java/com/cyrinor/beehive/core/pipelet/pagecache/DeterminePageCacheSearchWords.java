package com.cyrinor.beehive.core.pipelet.pagecache;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheSearchWordsProvider;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>
 * This pipelet determine the cacheable occurred words for a given object. For
 * this purpose, it uses a set of lookup providers identified by combining the
 * className and the constant "_SWProvider" as identifier.
 * </p>
 * Pipelet Input: ----------------------------------- Objects - Type of {@link java.util.Iterator}, it
 * combines all objects with existing {@link PageCacheSearchWordsProvider} that will be notified.
 * 
 * Pipelet Output: ------------------- SearchWords - Type of {@link java.util.Map}, it returns a map with all
 * collected search words and associated domains
 */
public class DeterminePageCacheSearchWords extends Pipelet
{
    private static final String DN_OBJECTS = "Objects";

    private static final String DN_SEARCH_WORDS = "SearchWords";

    /**
     * Collects the search words of all given objects from their search word providers.
     */
    @Override
    public int execute(PipelineDictionary dict)
    {
        
        // A missing Objects entry is treated as empty. An empty map is still written to
        // SearchWords.
        Iterator<Object> objects = (Iterator<Object>)dict.get(DN_OBJECTS);
        Map<String, String[]> searchWords = new HashMap<String, String[]>();
        while (objects != null && objects.hasNext())
        {
            Object object = objects.next();
            // The lookup uses the runtime class name plus "_SWProvider", so a subclass is looked
            // up under its own name. Objects without a provider are skipped.
            PageCacheSearchWordsProvider provider = (PageCacheSearchWordsProvider)NamingMgr.getInstance()
                            .lookupProvider(
                                            object.getClass().getName() + "_SWProvider");
            if (provider != null)
            {
                // All providers write into the same map, and its size is later logged as the
                // number of sites.
                provider.addSearchWordsFor(searchWords, object);
            }
        }
        Logger.debug(this, "Returning {} sites with their search words.", Integer
                                        .valueOf(searchWords.size()));
        dict.put(DN_SEARCH_WORDS, searchWords);
        return PIPELET_NEXT;
    }

}
