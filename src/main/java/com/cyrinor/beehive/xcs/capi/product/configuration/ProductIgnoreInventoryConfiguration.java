package com.cyrinor.beehive.xcs.capi.product.configuration;

/**
 *
 * The ProductIgnoreInventoryConfiguration allows retrieval of the product inventory setting.
 * This configuration returns a product inventory setting to ignore regardless of the actual
 * inventory status.
 *
 */
public interface ProductIgnoreInventoryConfiguration
{
    /**
     * Returns the inventory configuration value.
     * @return the inventory configuration value.
     */

    boolean getProductIgnoreInventoryConfigurationValue();

    /**
     * Determines whether the inventory configuration is set.
     * @return boolean value of the inventory configuration.
     */
    boolean isProductIgnoreInventoryConfigurationActive();
}
