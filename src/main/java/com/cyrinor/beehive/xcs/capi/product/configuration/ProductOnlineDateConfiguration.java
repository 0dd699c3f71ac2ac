package com.cyrinor.beehive.xcs.capi.product.configuration;

import java.util.Date;

/**
 *
 * The ProductOnlineDateConfiguration allows retrieval of the product online date setting.
 * This configuration returns a online date setting to allow products to overwrite the online
 * setting during runtime.
 *
 */
public interface ProductOnlineDateConfiguration
{
    /**
     * Returns the online date configuration value.
     * @return the online date value.
     */

    Date getProductOnlineDateConfigurationValue();

    /**
     * Determines whether the online date configuration is set.
     * @return boolean value of the online date configuration.
     */
    boolean isProductOnlineDateConfigurationActive();
}
