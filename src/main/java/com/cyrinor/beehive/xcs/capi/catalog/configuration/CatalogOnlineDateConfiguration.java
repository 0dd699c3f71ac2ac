package com.cyrinor.beehive.xcs.capi.catalog.configuration;

import java.util.Date;

/**
 * The Interface CatalogOnlineDateConfiguration.
 */
public interface CatalogOnlineDateConfiguration
{
    /**
     * Checks if the catalog online date configuration is valid.
     * 
     * @return a flag indicating whether a catalog-specific online date exists, or not. If the method is valid, the flag
     *         value will be <code>TRUE</code>.
     */
    public boolean isCatalogOnlineDateConfigurationActive();

    /**
     * Gets the catalog-specific online date configuration.
     * 
     * @return date, if the catalog-specific online date configuration is valid.
     */
    public Date getCatalogOnlineDateConfigurationValue();
}
