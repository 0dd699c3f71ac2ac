package com.cyrinor.beehive.xcs.capi.product.configuration;

/**
 *
 * The ProductIgnoreLastOrderDateConfiguration allows retrieval of the product last order date setting.
 * This configuration returns a product last order date setting to ignore regardless of the actual
 * last order date.
 *
 */
public interface ProductIgnoreLastOrderDateConfiguration
{
    /**
     * Returns the last order date configuration value.
     * @return the last order date value.
     */

    boolean getProductIgnoreLastOrderDateConfigurationValue();

    /**
     * Determines whether the last order date configuration is set.
     * @return boolean value of the last order date configuration.
     */
    boolean isProductIgnoreLastOrderDateConfigurationActive();

}
