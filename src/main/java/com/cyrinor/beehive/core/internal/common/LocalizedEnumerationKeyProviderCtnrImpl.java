/*
 * Chooses a key provider for a country code. Registered providers are searched in registration
 * order, and the first one whose country codes contain the code is returned. When nothing matches,
 * or the code is null or empty, the single default provider is used. The default can be set only
 * once, and a lookup throws if it was never set.
 */
package com.cyrinor.beehive.core.internal.common;

import com.cyrinor.beehive.core.capi.common.EnumerationKeyProvider;
import com.cyrinor.beehive.core.capi.common.LocalizedEnumerationKeyProvider;
import com.cyrinor.beehive.core.capi.common.LocalizedEnumerationKeyProviderCtnr;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The implementation of {@link LocalizedEnumerationKeyProviderCtnr}.
 * 
 *
 */
public class LocalizedEnumerationKeyProviderCtnrImpl implements LocalizedEnumerationKeyProviderCtnr
{
    /**
     * Volatile so that the unsynchronized lookup sees a default that was set by the synchronized
     * setter.
     */
    private volatile LocalizedEnumerationKeyProvider defaultEnumerationKeyProvider;
    /**
     * The list containing the registered providers.
     */
    private List<LocalizedEnumerationKeyProvider> enumerationKeyProviders = new CopyOnWriteArrayList<>();

    @Override
    public void addSalutationEnumerationKeyProvider(LocalizedEnumerationKeyProvider enumerationKeyProvider)
    {
        Objects.requireNonNull(enumerationKeyProvider, "The enumerationKeyProvider cannot be null");

        // Duplicates are found with the provider's equals method, and the error message lists the
        // rejected provider's keys.
        if (enumerationKeyProviders.contains(enumerationKeyProvider))
        {
            throw new IllegalArgumentException("The enumaration key provider with codes "
                            + enumerationKeyProvider.getAllKeys() + " were already added to this provider.");
        }

        enumerationKeyProviders.add(enumerationKeyProvider);
    }

    @Override
	public synchronized void setDefaultSalutationEnumerationKeyProvider(LocalizedEnumerationKeyProvider enumerationKeyProvider)
    {
        Objects.requireNonNull(enumerationKeyProvider, "The enumerationKeyProvider cannot be null");
        // A second call throws even when it passes the same provider. Because the method is
        // synchronized, two callers cannot both find the field null.
        if (defaultEnumerationKeyProvider == null)
        {
            defaultEnumerationKeyProvider = enumerationKeyProvider;
        }
        else
        {
            throw new IllegalArgumentException("The default enumeration key provider is already set");
        }
    }

    @Override
	public EnumerationKeyProvider getEnumerationKeyProvider(String countryCode)
    {
        // Example: with provider A for {AT} and provider B for {DE, CH}, "DE" returns B; a null or
        // empty code skips the search and falls through to the default.
        if (countryCode != null && !countryCode.isEmpty())
        {
            for (Iterator<LocalizedEnumerationKeyProvider> valuesIter = enumerationKeyProviders.iterator(); valuesIter
                            .hasNext();)
            {
                LocalizedEnumerationKeyProvider provider = valuesIter.next();
                if (provider.containsCountryCode(countryCode))
                {
                    return provider;
                }
            }
        }
        // With no default set, this throws NullPointerException instead of returning null.
        Objects.requireNonNull(defaultEnumerationKeyProvider, "The defaultEnumerationKeyProvider cannot be null");
        return defaultEnumerationKeyProvider;
    }
}
