package com.cyrinor.beehive.core.capi.common;

/**
 * Container which provides management for localized enumeration key providers
 */

public interface LocalizedEnumerationKeyProviderCtnr
{

    /**
     * add a locale specific salutation provider
     * @param provider the provider instance
     */
    void addSalutationEnumerationKeyProvider(LocalizedEnumerationKeyProvider provider);
    
    /**
     * sets the default locale specific salutation provider
     * @param provider the provider instance
     */
    void setDefaultSalutationEnumerationKeyProvider(LocalizedEnumerationKeyProvider provider);
    
    /**
     * get the registered salutation enumeration key provider, which is available for the given scope
     * @param salutationScope the name of the salutation scope
     * @return the registered salutation enumeration key provider with the given name
     */
    EnumerationKeyProvider getEnumerationKeyProvider(String salutationScope);
}
