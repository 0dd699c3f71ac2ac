package com.cyrinor.beehive.xcs.capi.catalog.configuration;

/**
 * The Interface CatalogIgnoreOnlineConfiguration.
 */
public interface CatalogIgnoreOnlineConfiguration
{
    /**
     * Checks if the catalog ignore online configuration is active.
     * 
     * @return a flag indicating whether a catalog-specific ignore online configuration exists, or not.
     */
    public boolean isCatalogIgnoreOnlineConfigurationActive();

    /**
     * Gets the catalog-specific ignore online flag.
     * 
     * @return true, if the catalog online date should be ignored; meaningful if the catalog ignore online
     *         configuration is active.
     */
    public boolean getCatalogIgnoreOnlineConfigurationValue();
}
