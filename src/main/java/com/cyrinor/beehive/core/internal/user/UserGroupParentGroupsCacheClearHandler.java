package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.cache.capi.common.CacheClearKey;
import com.cyrinor.beehive.cache.capi.common.ClassCacheClearKey;
import com.cyrinor.beehive.cache.capi.objectcache.ObjectCache;
import com.cyrinor.beehive.cache.capi.objectcache.ObjectCacheClearHandler;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.orm.capi.common.ORMObject;

import java.util.Set;

/**
 * Clear handler for an object cache that maps string keys to sets of user groups.
 */
public class UserGroupParentGroupsCacheClearHandler implements ObjectCacheClearHandler<String, Set<UserGroup>>
{
    /**
     * Default constructor
     */
    public UserGroupParentGroupsCacheClearHandler()
    {
    }

    /**
     * Determines whether a {@link CacheClearKey} will affect cached objects that are hold by a specific {@link ObjectCache}.<br/>
     * The {@link UserGroupParentGroupsCacheClearHandler} is supported for {@link ClassCacheClearKey}s for the class
     * {@link ORMObject} and for {@link UserGroupPO}, {@link UserGroupAssignmentPO} and their sub classes, as well as for
     * {@link UserGroupAssignmentPOKey}s and {@link UserGroupPOKey}s.
     * 
     * @param cache the specific {@link ObjectCache} that should be checked
     * 
     * @param cacheClearKey the {@link CacheClearKey} that should be checked
     */
    @Override
    public boolean canBeClearedForCacheClearKey(final ObjectCache<String, Set<UserGroup>> cache, final CacheClearKey cacheClearKey)
    {
        // A null key never causes clearing.
        if (null == cacheClearKey)
        {
            return false;
        }
        
        if (cacheClearKey instanceof ClassCacheClearKey)
        {
            ClassCacheClearKey classCacheClearKey = (ClassCacheClearKey) cacheClearKey;
            // ORMObject matches only as the exact class. UserGroupPO and UserGroupAssignmentPO
            // match together with all their subclasses.
            return ORMObject.class.equals(classCacheClearKey.getIdentifiedClass()) ||
            UserGroupPO.class.isAssignableFrom(classCacheClearKey.getIdentifiedClass()) ||
            UserGroupAssignmentPO.class.isAssignableFrom(classCacheClearKey.getIdentifiedClass());
        }
        // Any other key counts only if it is the primary key of a user group or of a user group
        // assignment.
        return cacheClearKey instanceof UserGroupAssignmentPOKey || cacheClearKey instanceof UserGroupPOKey;
    }

    /**
     * Clears the cache for the provided cache clear keys.
     * 
     * @param cacheClearKeys the {@link CacheClearKey}s that define what should be cleared in the cache
     */
    @Override
    public void clearCache(final ObjectCache<String, Set<UserGroup>> cache, final Set<CacheClearKey> cacheClearKeys)
    {
        // An empty cache is left alone, and its keys are not inspected.
        if (!cache.isEmpty())
        {
            for (CacheClearKey cacheClearKey : cacheClearKeys)
            {
                // important: if one class is affected, the whole cache must be clear
                if ((cacheClearKey instanceof ClassCacheClearKey) || (cacheClearKey instanceof UserGroupAssignmentPOKey) || (cacheClearKey instanceof UserGroupPOKey))
                {
                    // Entries are not traced back to single keys, so the first matching key drops
                    // the whole cache and the remaining keys are skipped. Any ClassCacheClearKey
                    // matches here, whatever class it names.
                    cache.clear();
                    return;
                }
            }
        }
    }
}
