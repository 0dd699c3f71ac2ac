package com.cyrinor.component.basket.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

import java.util.Collection;

/**
 * The business object of a basket.
 */
public interface BasketBO extends BusinessObject
{
    /**
     * @return the product line items of the basket, never <code>null</code>
     */
    Collection<? extends BasketProductLineItemBO> getProductLineItemBOs();

    /**
     * Removes a line item from the basket.
     *
     * @param lineItem the line item to remove
     * @return the result, telling whether the removal failed
     */
    RemoveFromBasketResult removeLineItem(BasketProductLineItemBO lineItem);
}
