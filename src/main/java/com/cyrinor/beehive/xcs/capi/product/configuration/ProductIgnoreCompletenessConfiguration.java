package com.cyrinor.beehive.xcs.capi.product.configuration;

/**
 *
 * The ProductIgnoreCompletenessConfiguration allows retrieval of the product ignore completeness setting.
 * This configuration returns a product status setting to ignore regardless of the actual
 * completeness status.
 *
 */
public interface ProductIgnoreCompletenessConfiguration
{
    /**
     * Returns the completeness configuration value.
     * @return the completeness configuration value.
     */

    boolean getProductIgnoreCompletenessConfigurationValue();

    /**
     * Determines whether the completeness configuration is set.
     * @return boolean value of the completeness configuration.
     */
    boolean isProductIgnoreCompletenessConfigurationActive();
}
