/*
 * Empties the cache of bundled resources, which maps each application to per-locale maps of bundle
 * lists, whenever a clear request names the ISFileBundle class; canBeClearedForCacheClearKey makes
 * that decision and clearCache acts on it.
 */
package com.cyrinor.beehive.core.internal.resource;

import com.cyrinor.beehive.cache.capi.common.CacheClearKey;
import com.cyrinor.beehive.cache.capi.common.ClassCacheClearKey;
import com.cyrinor.beehive.cache.capi.objectcache.ObjectCache;
import com.cyrinor.beehive.cache.capi.objectcache.ObjectCacheClearHandler;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handler to clear the {@link ISFileBundle} object cache.
 */
public class ISFileBundleCacheClearHandler implements
        ObjectCacheClearHandler<Application, Map<LocaleInformation, Map<String, List<AbstractResource>>>>
{
    @Override
    public boolean canBeClearedForCacheClearKey(ObjectCache<Application, Map<LocaleInformation, Map<String, List<AbstractResource>>>> cache, CacheClearKey cacheClearKey)
    {
        // Keys of any other type never match.
        if (!(cacheClearKey instanceof ClassCacheClearKey))
        {
            return false;
        }
        // Class equality matches ISFileBundle itself only, not a subclass.
        return ((ClassCacheClearKey) cacheClearKey).getIdentifiedClass().equals(ISFileBundle.class);
    }

    @Override
    public void clearCache(ObjectCache<Application, Map<LocaleInformation, Map<String, List<AbstractResource>>>> cache, Set<CacheClearKey> cacheClearKeys)
    {
        // Drops all applications at once; the given keys are not inspected.
        cache.clear();
    }
}
