package com.cyrinor.beehive.xcs.capi.catalog.configuration;

import com.cyrinor.beehive.core.capi.common.Provider;

import java.util.Date;

/**
 * The CatalogConfigurationProvider allows access to the catalog configuration.
 */
public interface CatalogConfigurationProvider extends Provider
{
    /**
     * Registry name of the provider.
     */
    String REGISTRY_NAME = "CatalogConfigurationProvider";

    /**
     * Gets the date and time from which an exported catalog is typically considered to be available for the customer.
     * 
     * @return the date and time from which an exported catalog is typically considered to be available for the
     *         customer, never <code>null</code>
     */
    Date getCatalogOnlineDate();

    /**
     * Indicates whether the online date of the catalog should be ignored or not.
     * 
     * @return the boolean value indication whether the online date of a catalog is ignored or not
     */
    boolean getCatalogIgnoreOnline();
}
