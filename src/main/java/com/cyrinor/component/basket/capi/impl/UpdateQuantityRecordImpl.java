/*
 * Mutable holder of a line item and the quantity requested for it. It is filled through the
 * setters and read back through the getters, for example when passed to
 * BasketProductLineItemBO.updateQuantity. Both fields are null until set, and the setters store
 * values as given, without checks.
 */
package com.cyrinor.component.basket.capi.impl;

import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.basket.capi.UpdateQuantityRecord;

/**
 * Holds a request to change the quantity of a product line item.
 */
public class UpdateQuantityRecordImpl implements UpdateQuantityRecord
{
    private BasketProductLineItemBO productLineItem;

    private Quantity requestedQuantity;

    @Override
    public BasketProductLineItemBO getProductLineItem()
    {
        return productLineItem;
    }

    @Override
    public void setProductLineItem(BasketProductLineItemBO lineItem)
    {
        this.productLineItem = lineItem;
    }

    @Override
    public Quantity getRequestedQuantity()
    {
        return requestedQuantity;
    }

    @Override
    public void setRequestedQuantity(Quantity quantity)
    {
        this.requestedQuantity = quantity;
    }
}
