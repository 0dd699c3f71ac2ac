package com.cyrinor.beehive.cache.capi.common;

/**
 * Makes {@link CacheClearKey}s for changed objects.
 *
 * @param <T>
 *            the type of the keys made
 */
public interface CacheClearKeyProvider<T extends CacheClearKey>
{
    /**
     * @param object
     *            a changed object
     * @return true if this provider makes a key for the object
     */
    public boolean canProvideCacheClearKey(Object object);

    /**
     * @param object
     *            a changed object, for which {@link #canProvideCacheClearKey(Object)} returned true
     * @return the key of the object
     */
    public T provideCacheClearKey(Object object);
}
