package com.cyrinor.beehive.emf.core.resource;

/**
 * The interface for customized resource types with localized text properties support.
 */
public interface ICoreXMLResource extends IMultiResource, IBeehiveXMLResource {
    /**
     * Drops support for embedded localized strings on an instance basis
     */
    public static final String OPTION_AVOID_LOCALIZED_STRING_PROXIES = "avoidLocalizedStringProxies";

    /**
     * Checks if localizable strings are embedded in this resource
     * @return true if localizable strings are embedded
     */
    public boolean isLocalizableStringEmbedded();
    
    /**
     * Queries if this resource is currently in the process of loading localized properties
     * @return true only during loading localized properties passes
     */
    public boolean isLoadingLocalizedProperties();
    
    /**
     * Loads the localizable properties of this resource
     */
    public void loadLocalizableProperties();
}
