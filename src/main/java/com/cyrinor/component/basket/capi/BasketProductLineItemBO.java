package com.cyrinor.component.basket.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.product.capi.ProductBO;

/**
 * The business object of a product line item of a basket.
 */
public interface BasketProductLineItemBO extends BusinessObject
{
    /**
     * @return the reference of the product of this line item
     */
    ProductRef getProductRef();

    /**
     * @return the reference of the offered product that is sold with this line item
     */
    ProductRef getOfferProductRef();

    /**
     * @return the product, <code>null</code> if it no longer exists
     */
    ProductBO getProductBO();

    /**
     * @return the quantity of the line item
     */
    Quantity getQuantity();

    /**
     * @return the minimum order quantity stored at the line item
     */
    Quantity getMinOrderQuantity();

    /**
     * @return the step quantity stored at the line item
     */
    Quantity getStepQuantity();

    /**
     * Changes the quantity of this line item.
     *
     * @param record the line item and the requested quantity
     * @return the result, telling whether the change failed
     */
    AdjustBasketResult updateQuantity(UpdateQuantityRecord record);
}
