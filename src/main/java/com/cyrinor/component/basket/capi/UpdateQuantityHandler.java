package com.cyrinor.component.basket.capi;

/**
 * Checks a change of the quantity of a line item.
 */
public interface UpdateQuantityHandler
{
    /**
     * @return the name of the handler
     */
    String getName();

    /**
     * @param context the context of the change
     */
    void invoke(UpdateQuantityContext context);
}
