/*
 * Names the XML of a service line item on top of DTDLineItem. tax-rate, container,
 * supplying-domain and others share names and values with DTDProductLineItem, so a type
 * implementing both would have to qualify them, because Java rejects an ambiguous simple field
 * name.
 */
package com.cyrinor.beehive.bts.internal.impex;

/**
 * Internal DTD interface with element definitions for service line item.
 * 
 * @exclude
 */
public interface DTDServiceLineItem extends DTDLineItem
{

    public static final String ELEMENT_SERVICELINEITEM = "service-line-item";
    public static final String ELEMENT_NAME = "name";
    public static final String ELEMENT_TAXRATE = "tax-rate";
    public static final String ELEMENT_BASEPRICEFIXED = "base-price-fixed";
    public static final String ELEMENT_BASEDONNETPRICE = "based-on-netprice";
    /**
     * base-price is used here, where DTDProductLineItem uses single-base-price.
     */
    public static final String ELEMENT_BASEPRICE = "base-price";
    public static final String ELEMENT_SELECTED = "selected";
    public static final String ELEMENT_CONTAINER = "container";
    public static final String ELEMENT_TAXCLASS = "tax-class";
    public static final String ELEMENT_SUPPLYINGDOMAIN = "supplying-domain";

}
