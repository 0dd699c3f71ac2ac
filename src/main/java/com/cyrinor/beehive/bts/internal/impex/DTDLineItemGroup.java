/*
 * Names the XML of a line item group. It extends DTD directly, so line-item-group, prices,
 * net-price, gross-price and tax repeat the DTDLineItem strings exactly.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.DTD;

/**
 * Internal DTD interface with element definitions used for line item groups.
 * 
 * @exclude
 */
public interface DTDLineItemGroup extends DTD
{

    public static final String ELEMENT_LINEITEMGROUP = "line-item-group";
    /**
     * domain is declared both as an element name and, below, as an attribute name.
     */
    public static final String ELEMENT_DOMAIN = "domain";
    public static final String ELEMENT_CONTAINER = "container";
    public static final String ELEMENT_PRICES = "prices";
    public static final String ELEMENT_NETPRICE = "net-price";
    public static final String ELEMENT_GROSSPRICE = "gross-price";
    public static final String ELEMENT_TAX = "tax";
    /**
     * Only PURCHASE is declared as a value here, not LEAD or TRANSACTION.
     */
    public static final String ATTRIBUTE_VALUE_PURCHASE = "PURCHASE";
    public static final String ATTRIBUTE_TYPE = "type";
    public static final String ATTRIBUTE_CURRENCY = "currency";
    public static final String ATTRIBUTE_DOMAIN = "domain";

}
