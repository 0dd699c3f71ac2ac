package com.cyrinor.component.basket.capi;

/**
 * Validates one aspect (scope) of a basket.
 */
public interface BasketValidationHandler
{
    /**
     * @return the scope of the validation, for example "Products"
     */
    String getScope();

    /**
     * Validates the basket of the context, records failures and adjustments at the context.
     *
     * @param context the validation context
     */
    void invoke(BasketValidationContext context);
}
