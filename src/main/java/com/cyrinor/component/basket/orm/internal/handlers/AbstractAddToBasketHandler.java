package com.cyrinor.component.basket.orm.internal.handlers;

import com.cyrinor.component.basket.capi.AddToBasketHandler;

/**
 * Base class of the handlers that check the adding of a product to a basket.
 */
public abstract class AbstractAddToBasketHandler implements AddToBasketHandler
{
}
