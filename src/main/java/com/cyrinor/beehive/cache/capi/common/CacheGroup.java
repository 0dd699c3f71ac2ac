package com.cyrinor.beehive.cache.capi.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A named group of caches that a cache clear processor clears together.
 */
public class CacheGroup
{
    /**
     * The ID of the group.
     */
    private String groupID;

    /**
     * The caches of the group, in the order they were added.
     */
    private final List<Cache> caches = new ArrayList<Cache>();

    /**
     * @return the ID of the group
     */
    public String getGroupID()
    {
        return this.groupID;
    }

    /**
     * @param groupID
     *            the ID of the group
     */
    public void setGroupID(String groupID)
    {
        this.groupID = groupID;
    }

    /**
     * Adds a cache to the group.
     *
     * @param cache
     *            the cache, not null
     */
    public void addCache(Cache cache)
    {
        if (cache == null)
        {
            throw new IllegalArgumentException("Cache can not be null.");
        }
        this.caches.add(cache);
    }

    /**
     * @return the caches of the group (unmodifiable)
     */
    public Collection<Cache> getCaches()
    {
        return Collections.unmodifiableList(this.caches);
    }
}
