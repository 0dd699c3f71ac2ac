package com.cyrinor.beehive.xcs.capi.product.configuration;

/**
 *
 * The ProductIgnoreAvailableConfiguration allows retrieval of the product ignore available setting.
 * This configuration returns a product available setting to ignore regardless of the actual
 * available status.
 *
 */
public interface ProductIgnoreAvailableConfiguration
{
    /**
     * Returns the available configuration value.
     * @return the available configuration value.
     */

    boolean getProductIgnoreAvailableConfigurationValue();

    /**
     * Determines whether the available configuration is set.
     * @return boolean value of the available configuration.
     */
    boolean isProductIgnoreAvailableConfigurationActive();
}
