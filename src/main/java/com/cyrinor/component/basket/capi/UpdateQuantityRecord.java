package com.cyrinor.component.basket.capi;

import com.cyrinor.beehive.foundation.quantity.Quantity;

/**
 * A request to change the quantity of a product line item.
 */
public interface UpdateQuantityRecord
{
    /**
     * @return the line item to change
     */
    BasketProductLineItemBO getProductLineItem();

    /**
     * @param lineItem the line item to change
     */
    void setProductLineItem(BasketProductLineItemBO lineItem);

    /**
     * @return the new quantity
     */
    Quantity getRequestedQuantity();

    /**
     * @param quantity the new quantity
     */
    void setRequestedQuantity(Quantity quantity);
}
