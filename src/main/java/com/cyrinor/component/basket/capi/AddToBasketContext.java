package com.cyrinor.component.basket.capi;

import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.component.product.capi.ProductBO;

/**
 * The context of adding a product to a basket, handed to each {@link AddToBasketHandler}.
 */
public interface AddToBasketContext
{
    /**
     * @return the product to add
     */
    ProductBO getProduct();

    /**
     * @return the quantity to add
     */
    Quantity getRequestedQuantity();

    /**
     * @param name the name of a parameter, for example "checkout"
     * @return the value, <code>null</code> if it is not set
     */
    Object getParameter(String name);

    /**
     * Lets the adding fail.
     *
     * @param failureCode the code of the reason
     */
    void setFailureCode(String failureCode);
}
