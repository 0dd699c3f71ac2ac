/*
 * Evicts cached per-user group maps when cache clear keys arrive. clearCache drops only the
 * entries of users named by user-assignment keys, but empties the whole cache as soon as any other
 * key type appears. canBeClearedForCacheClearKey reports which keys the handler accepts.
 */
package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.cache.capi.common.CacheClearKey;
import com.cyrinor.beehive.cache.capi.common.ClassCacheClearKey;
import com.cyrinor.beehive.cache.capi.objectcache.ObjectCache;
import com.cyrinor.beehive.cache.capi.objectcache.ObjectCacheClearHandler;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.orm.capi.common.ORMObject;

import java.util.Map;
import java.util.Set;

/**
 * Implementation of a ObjectCacheClearHandler for the UserGroupAssignmentsCache
 */
public class UserGroupAssignmentsCacheClearHandler
        implements ObjectCacheClearHandler<String, Map<UserGroupPOKey, UserGroup>>
{

    @Override
    public void clearCache(ObjectCache<String, Map<UserGroupPOKey, UserGroup>> cache, Set<CacheClearKey> cacheClearKeys)
    {
        for (CacheClearKey cacheClearKey : cacheClearKeys)
        {
            // Any other key, such as a class key or a UserGroupAssignmentPOKey, cannot name one
            // user, so everything is cleared; break skips the remaining keys since nothing is
            // left.
            if (!(cacheClearKey instanceof UserGroupUserAssignmentPOKey))
            {
                cache.clear();
                break;
            }

            UserGroupUserAssignmentPOKey assignmentPOKey = (UserGroupUserAssignmentPOKey)cacheClearKey;
            // The cache is keyed by user ID, so only this user's group map is removed.
            cache.remove(assignmentPOKey.getUserID());
        }
    }

    @Override
    public boolean canBeClearedForCacheClearKey(
            ObjectCache<String, Map<UserGroupPOKey, UserGroup>> cache,
                                                CacheClearKey cacheClearKey)
    {
        if (null == cacheClearKey)
        {
            return false;
        }

        if (cacheClearKey instanceof ClassCacheClearKey)
        {
            ClassCacheClearKey classCacheClearKey = (ClassCacheClearKey)cacheClearKey;
            // Matches ORMObject exactly, or any subclass of either assignment type.
            return ORMObject.class.equals(classCacheClearKey.getIdentifiedClass()) ||
                    UserGroupUserAssignmentPO.class.isAssignableFrom(classCacheClearKey.getIdentifiedClass()) ||
                    UserGroupAssignmentPO.class.isAssignableFrom(classCacheClearKey.getIdentifiedClass());
        }

        return (cacheClearKey instanceof UserGroupUserAssignmentPOKey ||
                cacheClearKey instanceof UserGroupAssignmentPOKey);
    }
}
