package com.cyrinor.beehive.xcs.capi.producttype;

/**
 * Constants related with product attribute.
 *
 */
public interface ProductAttributeConstants
{

    /**
     * Default productAttribute unit
     */
    public static final String DEFAULT_PRODUCT_ATTRIBUTE_UNIT = " ";

    /**
     * Product attribute unit constant
     */
    public static final String PRODUCTATTRIBUTE_UNIT = "unit";

    /**
     * Default Product Attribute name constant
     */
    public static final String DEFAULT_PRODUCT_ATTRIBUTE_NAME = "defaultValue";
}
