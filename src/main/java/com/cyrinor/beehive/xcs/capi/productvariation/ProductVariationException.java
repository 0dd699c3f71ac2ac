package com.cyrinor.beehive.xcs.capi.productvariation;

/**
 * Checked exception, so callers must catch or declare it. The no-argument form leaves getMessage()
 * null.
 */
public class ProductVariationException extends Exception
{
   /**
    * Creates a  ProductVariationException without detail message and cause.
    */ 
    public ProductVariationException()
    {
        super();
    }

    /**
     * Creates a ProductVariationException
     * @param message contains the message associated with this exception object.
     */
    public ProductVariationException(String message)
    {
        super(message);
    }

}
