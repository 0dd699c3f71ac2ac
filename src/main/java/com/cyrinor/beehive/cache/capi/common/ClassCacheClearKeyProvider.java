package com.cyrinor.beehive.cache.capi.common;

/**
 * Makes a {@link ClassCacheClearKey} for a class or a class cache clear key; subclasses narrow the
 * classes they accept and the key they make.
 */
public class ClassCacheClearKeyProvider implements CacheClearKeyProvider<ClassCacheClearKey>
{
    @Override
    public boolean canProvideCacheClearKey(Object object)
    {
        return (object instanceof Class) || (object instanceof ClassCacheClearKey);
    }

    @Override
    public ClassCacheClearKey provideCacheClearKey(Object object)
    {
        if (object instanceof ClassCacheClearKey)
        {
            return (ClassCacheClearKey)object;
        }
        return new ClassCacheClearKey((Class<?>)object);
    }
}
