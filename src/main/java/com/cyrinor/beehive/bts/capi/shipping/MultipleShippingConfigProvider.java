package com.cyrinor.beehive.bts.capi.shipping;

import com.cyrinor.beehive.core.capi.common.Provider;

/**
 * Defines the interface for an object allowing to access the multiple shipping configuration.
 */
public interface MultipleShippingConfigProvider extends Provider
{
    /**
     * Returns true if multiple shipping is allowed, false otherwise.
     *
     * @return <code>true</code> if multiple shipping is allowed, <code>false</code> otherwise.
     */
    boolean isMultipleShippingAllowed();
}
