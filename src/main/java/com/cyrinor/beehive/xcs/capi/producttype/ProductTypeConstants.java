package com.cyrinor.beehive.xcs.capi.producttype;

/**
 * Constants related with product types
 *
 */
public interface ProductTypeConstants
{
    /**
     * Product type name constant. The basic product is the default
     * product of the whole catalog structure, from which all other product
     * can be derived.
     */
    public static final String BASIC_PRODUCT_TYPE_NAME = "Basic";

    /**
     * Constant definition the productType display name.
     */
    public static final String PRODUCTTYPE_DISPLAYNAME = "displayName";
}
