/*
 * Adds a second list to the inherited key list: the country codes this provider serves, which the
 * container checks to match a provider to a country. Codes are kept without duplicates and matched
 * by exact string equality, so "de" and "DE" are different codes. Null is rejected both when
 * adding a code and when querying.
 */
package com.cyrinor.beehive.core.internal.common;

import com.cyrinor.beehive.core.capi.common.LocalizedEnumerationKeyProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The implementation of {@link LocalizedEnumerationKeyProvider}.
 * 
 *
 */
public class LocalizedEnumerationKeyProviderImpl extends EnumerationKeyProviderImpl implements LocalizedEnumerationKeyProvider
{
    /**
     * The list containing the country codes.
     */
    private final List<String> allCountryCodes = new CopyOnWriteArrayList<>();

    @Override
	public void addCountryCode(String countryCode)
    {
        Objects.requireNonNull(countryCode, "The countryCode cannot be null");
        
        // The lock makes the check and the add one step, so concurrent adds of the same code
        // cannot both succeed.
        synchronized (allCountryCodes)
        {
            if (allCountryCodes.contains(countryCode))
            {
                throw new IllegalArgumentException("The countryCode " + countryCode
                                + " was already added to this provider.");
            }
            allCountryCodes.add(countryCode);
        }        
    }
    
    @Override
	public Collection<String> getCountryCodes()
    {
        // The view is over the live list, so codes added later also appear in it.
        return Collections.unmodifiableCollection(allCountryCodes);
    }

    @Override
	public boolean containsCountryCode(String countryCode)
    {
        Objects.requireNonNull(countryCode, "The countryCode cannot be null.");
        
        return allCountryCodes.contains(countryCode);
    }
}
