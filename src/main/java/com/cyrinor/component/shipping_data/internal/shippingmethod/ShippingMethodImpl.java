package com.cyrinor.component.shipping_data.internal.shippingmethod;

import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod;

/**
 * A shipping method as a component file declares it, by its ID.
 */
public class ShippingMethodImpl implements ShippingMethod
{
    private String id;

    @Override
    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }
}
