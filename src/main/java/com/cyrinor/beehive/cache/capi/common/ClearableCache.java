package com.cyrinor.beehive.cache.capi.common;

import java.util.Set;

/**
 * A cache whose entries are removed for {@link CacheClearKey}s, i.e. when the objects that the keys stand
 * for have changed.
 */
public interface ClearableCache extends Cache
{
    /**
     * @param cacheClearKey
     *            a key of a changed object
     * @return true if this cache holds entries that depend on the key
     */
    public boolean canBeClearedForCacheClearKey(CacheClearKey cacheClearKey);

    /**
     * Removes the entries that depend on the given keys.
     *
     * @param cacheClearKeys
     *            the keys of changed objects
     */
    public void clearCache(Set<CacheClearKey> cacheClearKeys);
}
