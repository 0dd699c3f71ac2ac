package com.cyrinor.component.basket.capi;

/**
 * The result of a change of a basket.
 */
public interface AdjustBasketResult
{
    /**
     * @return <code>true</code> if the change failed
     */
    boolean isFailure();
}
