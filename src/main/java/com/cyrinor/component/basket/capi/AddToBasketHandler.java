package com.cyrinor.component.basket.capi;

/**
 * Checks or prepares the adding of a product to a basket.
 */
public interface AddToBasketHandler
{
    /**
     * @param context the context of the adding
     */
    void invoke(AddToBasketContext context);
}
