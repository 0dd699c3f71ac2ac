package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.cache.capi.common.CacheClearKey;
import com.cyrinor.beehive.cache.capi.objectcache.ObjectCache;
import com.cyrinor.beehive.cache.capi.objectcache.ObjectCacheClearHandler;

import java.util.Collection;
import java.util.Set;

/**
 * Clears cached relation collections when relation keys change.
 */
public class DomainRelationsCacheClearHandler implements ObjectCacheClearHandler<String, Collection<RelationPO>>
{

    /**
     * Determines whether the given object cache can be cleared for a given key.
     * 
     * @param objectCache the object cache to be cleared
     * @param cacheClearKey the event cache clear key
     * @return true if the object cache can be cleared for the given key
     */
    @Override
    public boolean canBeClearedForCacheClearKey(ObjectCache<String, Collection<RelationPO>> objectCache,
                    CacheClearKey cacheClearKey)
    {
        // Only relation keys are claimed. Any other key type is left to other handlers.
        return (cacheClearKey instanceof RelationPOKey);
    }

    /**
     * Removes all object cache entries matching to the given list of unique keys.
     * 
     * @param objectCache the object cache to be cleared
     * @param cacheClearKeys null if the object cache needs to be cleared unconditionally, or a list of keys of cached
     *            objects to be removed from the cache
     */
    @Override
    public void clearCache(ObjectCache<String, Collection<RelationPO>> objectCache,
                    Set<CacheClearKey> cacheClearKeys)
    {
        // A null set means clear unconditionally. An empty set removes nothing.
        if (cacheClearKeys == null)
        {
            objectCache.clear();
        }
        else
        {
            for (CacheClearKey currentCacheClearKey : cacheClearKeys)
            {
                if (currentCacheClearKey instanceof RelationPOKey)
                {
                    // Each relation key removes just its own entry.
                    objectCache.remove((RelationPOKey)currentCacheClearKey);
                }
                else
                {
                    // if unknown cache clear key occurs, performance is quick switched to clear all
                    objectCache.clear();
                    // Stops here, because the full clear already covers every remaining key.
                    return;
                }
            }
        }
    }
}
