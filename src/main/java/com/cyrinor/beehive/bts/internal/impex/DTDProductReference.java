/*
 * Names the XML of a product reference: the reference element, product-sku and domain-name
 * elements, and a type attribute with three upper-case values.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.DTD;

/**
 * Internal DTD interface with element definitions for product references.
 * 
 * @exclude
 */
public interface DTDProductReference extends DTD
{
    public static final String ELEMENT_PRODUCTREFERENCE = "product-reference";
    public static final String ELEMENT_PRODUCT_SKU = "product-sku";
    public static final String ELEMENT_DOMAIN_NAME = "domain-name";
    public static final String ATTRIBUTE_TYPE = "type";
    public static final String ATTRIBUTE_VALUE_OFFER = "OFFER";
    public static final String ATTRIBUTE_VALUE_DEFINITION = "DEFINITION";
    /**
     * The constant name carries a suffix the other two values lack; the string itself is plain
     * SELLER.
     */
    public static final String ATTRIBUTE_VALUE_SELLER_DEPRECATED = "SELLER";

}
