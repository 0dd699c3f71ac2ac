package com.cyrinor.component.basket.capi;

import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.xcs.common.ProductRef;

/**
 * The context of a change of the quantity of a line item, handed to each
 * {@link UpdateQuantityHandler}.
 */
public interface UpdateQuantityContext
{
    /**
     * @return the product of the line item
     */
    ProductRef getProductRef();

    /**
     * @return the new quantity
     */
    Quantity getRequestedQuantity();

    /**
     * Lets the change fail.
     */
    void setFailure();
}
