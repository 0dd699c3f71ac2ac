/*
 * Names the XML elements and attributes of a bundled product line item. It extends DTD directly
 * rather than DTDProductLineItem, so shared names are repeated here.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.DTD;

/**
 * Internal DTD interface with element definitions for bundled product line items.
 * 
 * @exclude
 */
public interface DTDBundledProductLineItem extends DTD
{

    public static final String ELEMENT_BUNDLEDLINEITEM = "bundled-line-item";
    /**
     * Same string as DTDProductLineItem.ELEMENT_PRODUCTLINEITEM.
     */
    public static final String ELEMENT_PRODUCTLINEITEM = "product-line-item";
    public static final String ELEMENT_PARENT = "parent";
    public static final String ELEMENT_PRODUCTNAME = "product-name";
    public static final String ELEMENT_PRODUCTSHORTDESCRIPTION = "product-short-description";
    public static final String ELEMENT_PRODUCTTHUMBNAIL = "product-thumbnail";
    public static final String ELEMENT_QUANTITY = "quantity";
    public static final String ATTRIBUTE_UNIT = "unit";
    public static final String ELEMENT_SUPPLYINGDOMAIN = "supplying-domain";
    /**
     * position is an attribute here, while DTDProductLineItem also declares a position element.
     */
    public static final String ATTRIBUTE_POSITION = "position";

}
