/*
 * Integer codes for the value type of an enumeration and two attribute-name strings used with
 * enumerations.
 */
package com.cyrinor.beehive.xcs.capi.product;

public interface ProductAttributeEnumerationConstants
{

    public static final int PRODUCT_ATTRIBUTE_TYPE_INTEGER = 1;

    public static final int PRODUCT_ATTRIBUTE_TYPE_STRING = 3;

    public static final int PRODUCT_ATTRIBUTE_TYPE_DOUBLE = 2;
    
    /**
     * Each multi-value code is its single-value code plus 3: integer 1 to 4, double 2 to 5, string
     * 3 to 6.
     */
    public static final int PRODUCT_ATTRIBUTE_TYPE_MULTIPLE_DOUBLE = 5;
    
    public static final int PRODUCT_ATTRIBUTE_TYPE_MULTIPLE_INT = 4;
    
    public static final int PRODUCT_ATTRIBUTE_TYPE_MULTIPLE_STRING = 6;

    public static final String ENUMERATION_VALUES_NAME = "enumerationValues";

    public static final String DISPLAY_NAME = "displayName";
}
