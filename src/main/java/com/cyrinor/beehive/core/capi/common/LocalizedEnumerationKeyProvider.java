package com.cyrinor.beehive.core.capi.common;

import java.util.Collection;

/**
 * Provider which holds keys to get assigned display names for selection list - Country specific
 */
public interface LocalizedEnumerationKeyProvider
    extends EnumerationKeyProvider
{
    /**
     * add a country code to the provider
     * @param countryCode the country code as string
     */
    void addCountryCode(String countryCode);
    
    /**
     * get all available country codes for this provider
     * @return the list of all country codes
     */
    Collection<String> getCountryCodes();
    
    /**
     * 
     * @param countryCode the country code to check
     * @return true, if the country code is contained in this provider.
     */
    boolean containsCountryCode(String countryCode);
}
