package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.xcs.capi.price.AbstractPriceType;

/**
 * Price type definition for list price.
 */
public class ES_ListPrice extends AbstractPriceType 
{
    /**
     * Constructor to initialize a list price type
     * This constructor explicitly sets the price name
     */
    public ES_ListPrice()
    {
        // The price type name is the simple class name, so renaming the class changes it.
        name = ES_ListPrice.class.getSimpleName();
    }

}
