package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.xcs.capi.price.AbstractPriceType;

/**
 * Price type definition for sale price.
 */
public class ES_SalePrice extends AbstractPriceType 
{
    /**
     * Constructor to initialize a sale price type
     * This constructor explicitly sets the price name
     */
    public ES_SalePrice()
    {
        // The price type name is the simple class name, so renaming the class changes it.
        name = ES_SalePrice.class.getSimpleName();
    }

}
