package com.cyrinor.beehive.xcs.capi.product.configuration;

/**
 *
 * The ProductIgnoreEndOfLifeDateConfiguration allows retrieval of the product end of life date setting.
 * This configuration returns a product end of life date setting to ignore regardless of the actual
 * end of life date.
 *
 */
public interface ProductIgnoreEndOfLifeDateConfiguration
{
    /**
     * Returns the end of life date configuration value.
     * @return the end of life date value.
     */

    boolean getProductIgnoreEndOfLifeDateConfigurationValue();

    /**
     * Determines whether the end of life date configuration is set.
     * @return boolean value of the end of life date configuration.
     */
    boolean isProductIgnoreEndOfLifeDateConfigurationActive();
}
