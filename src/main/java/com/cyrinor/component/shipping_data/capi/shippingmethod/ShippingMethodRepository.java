package com.cyrinor.component.shipping_data.capi.shippingmethod;

import com.cyrinor.beehive.core.capi.domain.Domain;

/**
 * Looks up the shipping methods of a site. The application provides it as the named object
 * "shippingMethodRepository".
 */
public interface ShippingMethodRepository
{
    /**
     * @param id the ID of the shipping method
     * @param site the site the shipping method belongs to
     * @return the shipping method, or <code>null</code> if the site has none with that ID
     */
    public ShippingMethod get(String id, Domain site);
}
