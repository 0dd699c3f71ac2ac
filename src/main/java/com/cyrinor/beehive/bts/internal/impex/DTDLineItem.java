/*
 * Holds names shared by every line item kind. DTDProductLineItem and DTDServiceLineItem extend it
 * and inherit its wrapper, price and attribute names.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.DTD;

/**
 * Internal DTD interface with element definitions for line items.
 * 
 * @exclude
 */
public interface DTDLineItem extends DTD
{
    /**
     * line-item-group below is the same string that DTDLineItemGroup declares for its own root
     * element.
     */
    public static final String ELEMENT_LINEITEMS = "line-items";
    public static final String ELEMENT_LINEITEMGROUP = "line-item-group";
    public static final String ELEMENT_PRICES = "prices";
    public static final String ELEMENT_NETPRICE = "net-price";
    public static final String ELEMENT_GROSSPRICE = "gross-price";
    public static final String ELEMENT_TAX = "tax";

    // Attribute values
    public static final String ATTRIBUTE_VALUE_LEAD = "LEAD";
    /**
     * Upper-case attribute values, the same strings that DTDLineItemCtnr declares.
     */
    public static final String ATTRIBUTE_VALUE_PURCHASE = "PURCHASE";
    public static final String ATTRIBUTE_VALUE_TRANSACTION = "TRANSACTION";

    // Attributes
    public static final String ATTRIBUTE_TYPE = "type";
    public static final String ATTRIBUTE_CURRENCY = "currency";
    public static final String ATTRIBUTE_POSITION = "position";
    public static final String ATTRIBUTE_DOMAIN = "domain";

    /**
     * A second, shorter group element name declared beside line-item-group.
     */
    public static final String ELEMENT_LINEITEMGROUP_OLD = "group";

}
