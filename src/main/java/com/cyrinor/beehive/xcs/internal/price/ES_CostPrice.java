package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.xcs.capi.price.AbstractPriceType;

/**
 * Price type definition for cost price.
 */
public class ES_CostPrice extends AbstractPriceType
{
    /**
     * Constructor to initialize a cost price type
     * This constructor explicitly sets the price name
     */
    public ES_CostPrice()
    {
        // The price type name is the simple class name, so renaming the class changes it.
        name = ES_CostPrice.class.getSimpleName();
    }
}
