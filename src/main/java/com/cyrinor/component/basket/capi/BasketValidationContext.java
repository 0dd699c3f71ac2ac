package com.cyrinor.component.basket.capi;

import com.cyrinor.component.basket.internal.BasketValidationResultImpl;

/**
 * The context of one validation of a basket, handed to each {@link BasketValidationHandler}.
 */
public interface BasketValidationContext
{
    /**
     * @return the basket to validate
     */
    BasketBO getBasket();

    /**
     * @param name the name of a parameter of the validation, for example "checkout"
     * @return the value, <code>null</code> if it is not set
     */
    Object getParameter(String name);

    /**
     * @return <code>true</code> if handlers may change the basket to make it valid
     */
    boolean getAllowAdjustments();

    /**
     * Records a change that a handler made to the basket.
     *
     * @param result the description of the change
     */
    void addAdjustment(BasketValidationResultImpl result);

    /**
     * Records a failure of the validation.
     *
     * @param result the description of the failure
     */
    void addFailure(BasketValidationResultImpl result);
}
