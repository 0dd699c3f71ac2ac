package com.cyrinor.component.shipping_data.capi.shippingmethod;

/**
 * A shipping method that line items and line item containers refer to by its ID.
 */
public interface ShippingMethod
{
    /**
     * @return the ID of the shipping method
     */
    public String getId();
}
