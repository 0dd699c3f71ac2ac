package com.cyrinor.beehive.xcs.capi.product.configuration;

/**
 *
 * The ProductIgnoreOnlineConfiguration allows retrieval of the product ignore online setting.
 * This configuration returns a product online setting to ignore regardless of the actual
 * online status.
 *
 */
public interface ProductIgnoreOnlineConfiguration
{
    /**
     * Returns the online configuration value.
     * @return the online configuration value.
     */

    boolean getProductIgnoreOnlineConfigurationValue();

    /**
     * Determines whether the online configuration is set.
     * @return boolean value of the online configuration.
     */
    boolean isProductIgnoreOnlineConfigurationActive();
}
