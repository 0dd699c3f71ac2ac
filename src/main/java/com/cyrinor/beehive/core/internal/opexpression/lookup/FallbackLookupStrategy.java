package com.cyrinor.beehive.core.internal.opexpression.lookup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Ordered collection of LookupMethods: Lookup attempts will be made in the order of insertion and until one of the fallbacks
 * returns a Lookup Context where current is not null.
 * 
 */
public class FallbackLookupStrategy extends AbstractLookupStrategy
{
    public static final int DONT_USE_LOOKUP_CACHE = 0;

    /**
     * Tried in insertion order; the first method that fails or finds a non-null value ends the
     * search.
     */
    private ArrayList<AbstractLookupMethod> fallbacks = new ArrayList<AbstractLookupMethod>();

    /**
     * Lookup results cache that will only be filled/written if the caching mode is USE_LOOKUP_CACHE.
     */
    public Map<LookupCacheKey, LookupContext> lookupCache;

    public static final int USE_LOOKUP_CACHE = 1;

    private int cachingMode;

    /**
     * lookupCache stays null unless USE_LOOKUP_CACHE is given.
     */
    public FallbackLookupStrategy(int aCachingMode)
    {
        this.cachingMode = aCachingMode;
        if(this.cachingMode == USE_LOOKUP_CACHE)
        {
            lookupCache = new ConcurrentHashMap<LookupCacheKey, LookupContext>();
        }
    }

    public FallbackLookupStrategy()
    {
        this(DONT_USE_LOOKUP_CACHE);
    }

    public void addFallbackMethod(AbstractLookupMethod aFallback)
    {
        fallbacks.add(aFallback);
    }

    public void removeFallbackMethod(AbstractLookupMethod aFallback)
    {
        fallbacks.remove(aFallback);
    }

    public Iterator<AbstractLookupMethod> createFallbackMethodIterator()
    {
        return fallbacks.iterator();
    }

    @Override
    public LookupContext lookupObject(LookupContext currentBase, Object functionName)
    {
        // A null filter lets every fallback method run.
        return lookupObject(currentBase, functionName, null);
    }

    @Override
    public LookupContext lookupObject(LookupContext currentBase, Object functionName,
                                      Class<? extends AbstractLookupMethod>[] lookupMethodFilter)
    {
        // A null name or a null base returns the shared empty context, and nothing is cached.
        if(functionName != null && currentBase.getCurrent() != null)
        {
            LookupContext subContext = null;

            if(cachingMode == USE_LOOKUP_CACHE)
            {
                // The key pairs the base object with the name; the filter is not part of it. Only
                // unfiltered calls write the cache, and their results are returned to filtered
                // calls for the same pair as well.
                subContext = lookupCache.get(new LookupCacheKey(currentBase.getCurrent(), functionName));
                if(subContext != null)
                {
                    return subContext;
                }
            }
            // If no method runs, because the list is empty or the filter matches none, this fresh
            // context with null current is returned.
            subContext = new LookupContext();

            for(int i = 0; i < fallbacks.size(); i++)
            {
                AbstractLookupMethod lookup = fallbacks.get(i);
                // The filter compares exact classes, so subclasses of a listed class are skipped.
                if(lookupMethodFilter != null)
                {
                    for(int t = 0; t < lookupMethodFilter.length; t++)
                    {
                        if(lookupMethodFilter[t].equals(lookup.getClass()))
                        {
                            subContext = lookup.lookupObject(currentBase, functionName);
                            break;
                        }
                    }
                }
                else
                {
                    subContext = lookup.lookupObject(currentBase, functionName);
                }
                // Stop if the lookup has failed (checked using context.isFailed)
                // or if the name could be looked up (and now context.current != null)
                if(subContext.isFailed() || subContext.getCurrent() != null)
                {
                    break;
                }
            }
            if(cachingMode == USE_LOOKUP_CACHE && lookupMethodFilter == null)
            {
                // Failed and null results are stored as well, so a miss is remembered for later
                // calls.
                lookupCache.put(new LookupCacheKey(currentBase.getCurrent(), functionName), subContext);
            }
            return subContext;
        }
        return LookupContext.EMPTY_LOOKUP_CONTEXT;
    }
}
