package com.cyrinor.beehive.bts.internal.shipping;

import com.cyrinor.beehive.bts.capi.shipping.MultipleShippingConfigProvider;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;

/**
 * Reads the multiple shipping configuration from the configuration of the current application: the
 * setting <code>cyrinor.shipping.MultipleShippingAllowed</code> (default false) tells whether the
 * product line items of a basket may be shipped to different addresses.
 */
public class MultipleShippingConfigProviderImpl implements MultipleShippingConfigProvider
{
    /**
     * The setting that allows multiple shipping.
     */
    public static final String MULTIPLE_SHIPPING_ALLOWED = "cyrinor.shipping.MultipleShippingAllowed";

    @Override
    public boolean isMultipleShippingAllowed()
    {
        return ConfigurationMgr.getInstance().getConfiguration().getBoolean(MULTIPLE_SHIPPING_ALLOWED, Boolean.FALSE)
                        .booleanValue();
    }
}
