/*
 * Checked exception that carries the SKU which failed a uniqueness check, with an optional
 * message.
 */
package com.cyrinor.beehive.xcs.capi.product;

/**
 * Exception that indicates that a given SKU is not unique.
 * 
 */
public class ProductSKUNotUniqueException extends Exception
{

    String message;
    String sku;

    public ProductSKUNotUniqueException( String aSKU )
    {
        this.sku = aSKU;
    }

    public ProductSKUNotUniqueException( String aSKU, String aMessage )
    {
        this.sku = aSKU;
        this.message = aMessage;
    }

    /**
     * Returns only the stored field, so after the one-argument constructor this is null.
     */
    @Override
    public String getMessage()
    {
        return message;
    }

    public String getSKU()
    {
        return sku;
    }
}
