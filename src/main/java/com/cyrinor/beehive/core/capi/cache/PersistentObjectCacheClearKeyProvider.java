/*
 * Turns persistent objects into cache-clear keys: the provider accepts only PersistentObject
 * instances and keys each one by its UUID.
 */
package com.cyrinor.beehive.core.capi.cache;

import com.cyrinor.beehive.cache.capi.common.CacheClearKeyProvider;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectPOKey;

public class PersistentObjectCacheClearKeyProvider implements CacheClearKeyProvider<PersistentObjectPOKey>
{
    /**
     * @see com.cyrinor.beehive.cache.capi.common.CacheClearKeyProvider#canProvideCacheClearKey(java.lang.Object)
     */
    public boolean canProvideCacheClearKey(Object object)
    {
        // instanceof is false for null, so a null object is rejected here.
        return object instanceof PersistentObject;
    }

    /**
     * @see com.cyrinor.beehive.cache.capi.common.CacheClearKeyProvider#provideCacheClearKey(java.lang.Object)
     */
    @Override
    public PersistentObjectPOKey provideCacheClearKey(Object object)
    {
        // The cast throws ClassCastException for any other type, so callers should check
        // canProvideCacheClearKey first.
        return new PersistentObjectPOKey(((PersistentObject)object).getUUID());
    }
}
