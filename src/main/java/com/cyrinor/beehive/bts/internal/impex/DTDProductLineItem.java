/*
 * Names the XML of a product line item on top of DTDLineItem, covering shipping, product
 * description, quantity, pricing, bundle and status elements. Several strings match those in
 * DTDLineItemCtnr and DTDBundledProductLineItem, which it doesn't extend.
 */
package com.cyrinor.beehive.bts.internal.impex;

/**
 * Internal DTD interface with definitions for product line items.
 * 
 * @exclude
 */
public interface DTDProductLineItem extends DTDLineItem
{

    public static final String ELEMENT_PRODUCTLINEITEM = "product-line-item";
    /**
     * ship-to-address, ship-from-address and shipping-method match the DTDLineItemCtnr constants
     * of the same names.
     */
    public static final String ELEMENT_SHIPTOADDRESS = "ship-to-address";
    public static final String ELEMENT_SHIPFROMADDRESS = "ship-from-address";
    public static final String ELEMENT_SHIPPINGMETHOD = "shipping-method";
    public static final String ELEMENT_PRODUCTNAME = "product-name";
    public static final String ELEMENT_PRODUCTSHORTDESCRIPTION = "product-short-description";
    public static final String ELEMENT_PRODUCTTHUMBNAIL = "product-thumbnail";
    public static final String ELEMENT_QUANTITY = "quantity";
    /**
     * quantity, selected-quantity, min-order-quantity and step-order-quantity are four distinct
     * elements; the step constant's value contains order even though its name doesn't.
     */
    public static final String ELEMENT_SELECTEDQUANTITY = "selected-quantity";
    public static final String ELEMENT_MINORDERQUANTITY = "min-order-quantity";
    public static final String ELEMENT_STEPQUANTITY = "step-order-quantity";
    public static final String ELEMENT_POSITION = "position";
    public static final String ELEMENT_TAXRATE = "tax-rate";
    public static final String ELEMENT_BASEPRICEFIXED = "base-price-fixed";
    public static final String ELEMENT_BASEDONNETPRICE = "based-on-netprice";
    public static final String ELEMENT_BUNDLE = "bundle";
    public static final String ELEMENT_SINGLEBASEPRICE = "single-base-price";
    public static final String ELEMENT_SINGLEPRICE = "single-price";
    /**
     * Same string as the inherited ELEMENT_NETPRICE, so either constant yields net-price.
     */
    public static final String ELEMENT_NETRICE = "net-price";
    public static final String ELEMENT_PARENT = "parent";
    public static final String ELEMENT_ORIGIN = "origin";
    public static final String ELEMENT_CONTAINER = "container";
    public static final String ELEMENT_TAXCLASS = "tax-class";
    /**
     * bundled-line-items and bundled-line-item match DTDLineItemCtnr.ELEMENT_BUNDLEDLINEITEMS and
     * DTDBundledProductLineItem.ELEMENT_BUNDLEDLINEITEM.
     */
    public static final String ELEMENT_BUNDLEDLINEITEMS = "bundled-line-items";
    public static final String ELEMENT_BUNDLEDLINEITEM = "bundled-line-item";
    public static final String ELEMENT_SUPPLYINGDOMAIN = "supplying-domain";
    public static final String ELEMENT_STATUS = "status";
    /**
     * status2 is a second status element, declared next to status.
     */
    public static final String ELEMENT_STATUS2 = "status2";
    public static final String ELEMENT_ADHOC = "adhoc";
    public static final String ELEMENT_PRICEQUANTITY = "price-quantity";

    /**
     * unit is an attribute, the same string DTDBundledProductLineItem declares.
     */
    public static final String ATTRIBUTE_UNIT = "unit";

}
