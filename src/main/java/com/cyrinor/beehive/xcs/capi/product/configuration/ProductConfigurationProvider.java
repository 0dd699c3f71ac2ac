package com.cyrinor.beehive.xcs.capi.product.configuration;

import com.cyrinor.beehive.core.capi.common.Provider;

import java.util.Date;

/**
 * The ProductConfigurationProvider interface provides methods to
 * retrieve product configuration information from various providers.
 *
 */
public interface ProductConfigurationProvider extends Provider
{
    /**
    * Constant representing the name of this service used in a
    * service registry.
    */
    public static final String REGISTRY_NAME = "ProductConfigurationProvider";

    // ========================================================================
    // ProductOnlineDateConfiguration

    /**
    * Returns the product online date.
    *
    * @return the product online date.
    */
    public Date getProductOnlineDate();

    // ========================================================================
    // ProductIgnoreOnlineConfiguration

    /**
    * Returns the setting determining whether a product's online status
    * should be ignored.
    *
    * @return the product ignore online setting.
    */
    public boolean getProductIgnoreOnline();

    // ========================================================================
    // ProductIgnoreAvailableConfiguration

    /**
    * Returns the setting determining whether a product's available
    * status should be ignored.
    *
    * @return the product ignore available setting.
    */
    public boolean getProductIgnoreAvailable();

    // ========================================================================
    // ProductIgnoreInventoryConfiguration

    /**
    * Returns the setting determining whether a product's stock status
    * should be ignored.
    *
    * @return the product ignore inventory setting.
    */
    public boolean getProductIgnoreInventory();

    // ========================================================================
    // ProductIgnoreEndOfLifeDateConfiguration

    /**
    * Returns the setting determining whether a product's end of life
    * date should be ignored.
    *
    * @return the product ignore end of life date setting.
    */
    public boolean getProductIgnoreEndOfLifeDate();

    // ========================================================================
    // ProductIgnoreLastOrderDateConfiguration

    /**
    * Returns the setting determining whether a product's last order
    * date should be ignored.
    *
    * @return the product ignore last order date setting.
    */
    public boolean getProductIgnoreLastOrderDate();
}
