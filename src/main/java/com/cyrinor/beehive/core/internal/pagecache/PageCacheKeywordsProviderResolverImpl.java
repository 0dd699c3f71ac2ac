package com.cyrinor.beehive.core.internal.pagecache;

import com.cyrinor.beehive.core.capi.pagecache.PageCacheKeywordsProvider;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheKeywordsProviderResolver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * This is the default implementation of PageCacheKeywordsProviderResolver
 * interface which collects the registered provider bean and provide method for
 * to resolve the providers for a given object instance.
 */
public class PageCacheKeywordsProviderResolverImpl implements
        PageCacheKeywordsProviderResolver {

    /**
     * The collection of providers which needs to be registered using bean
     * registration service.
     */
    private Collection<PageCacheKeywordsProvider> providers = new ArrayList<PageCacheKeywordsProvider>();

    /**
     * A bean registration method which add the collected provider instances in
     * the provider collection.
     * 
     * @param provider
     *            The provider which needs to be added for keywords extraction
     *            service.
     */
    public void addKeywordsProvider(PageCacheKeywordsProvider provider) {
        // The list is neither synchronized nor deduplicated. Adding a provider while
        // resolveApplicableProviders iterates can throw ConcurrentModificationException, and a
        // provider added twice is asked and returned twice.
        this.providers.add(provider);
    }

    /**
     * This method returns a collection of PageCacheKeysProvider implementation
     * which can extract keywords for the given object.
     * 
     * @param obj
     *            Object instance for which the applicable providers needs to be
     *            resolved.
     * @return The collection of PageCacheKeysProvider implementations which can
     *         extract keywords for the given object.
     */
    @Override
    public Collection<PageCacheKeywordsProvider> resolveApplicableProviders(
            Object obj) {
        // A null object yields an immutable empty list. Any other object yields a new mutable
        // list, possibly empty, in registration order.
        if (null == obj) {
            return Collections.emptyList();
        }
        Collection<PageCacheKeywordsProvider> applicableProviders = new ArrayList<PageCacheKeywordsProvider>();

        for (PageCacheKeywordsProvider provider : providers) {
            if (provider.canProvideKeywords(obj)) {
                applicableProviders.add(provider);
            }
        }

        return applicableProviders;
    }

    /**
     * It returns registered keywords provider.
     * 
     * @return The collection of PageCacheKeysProvider implementations
     */
    public Collection<PageCacheKeywordsProvider> getKeywordsProviders() {
        // This is the live list, not a copy, so changes made through it change later resolution.
        return providers;
    }

}
