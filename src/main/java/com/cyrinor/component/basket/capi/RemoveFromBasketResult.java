package com.cyrinor.component.basket.capi;

/**
 * The result of the removal of a line item from a basket.
 */
public interface RemoveFromBasketResult extends AdjustBasketResult
{
}
