package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.DTD;

/**
 * Internal DTD interface with element definitions used for carts and orders.
 * 
 * @exclude
 */
public interface DTDLineItemCtnr extends DTD
{

    /**
     * refid, source and target are attribute names; DTDOrder extends this interface and inherits
     * everything here.
     */
    public static final String ATTRIBUTE_REFID = "refid";
    public static final String ATTRIBUTE_SOURCE = "source";
    public static final String ATTRIBUTE_TARGET = "target";
    public static final String ATTRIBUTE_TYPE = "type";
    public static final String ATTRIBUTE_CURRENCY = "currency";

    /**
     * Values for the type attribute, the same strings DTDLineItem defines.
     */
    public static final String ATTRIBUTE_VALUE_LEAD = "LEAD";
    public static final String ATTRIBUTE_VALUE_PURCHASE = "PURCHASE";
    public static final String ATTRIBUTE_VALUE_TRANSACTION = "TRANSACTION";
    public static final String ATTRIBUTE_DOMAIN = "domain";

    /**
     * the attribute document-no stores the identifier of the basket or the order depending on the current object
     */
    public static final String ATTRIBUTE_DOCUMENTNO = "document-no";

    /**
     * the attribute basket-type stores basket or requisition depending on the type and so the document-no contains
     * basket-no or requisition-no
     */
    public static final String ATTRIBUTE_BASKETTYPE = "basket-type";

    /**
     * the attribute business-partner-no stores for order the legacy order number and for basket the legacy
     * basket number.
     */
    public static final String ATTRIBUTE_BUSINESSPARTNER_NO = "business-partner-no";

    // Elements
    public static final String ELEMENT_CREATIONDATE = "creation-date";
    public static final String ELEMENT_REQUESTEDDELIVERYDATE = "requested-delivery-date";
    /**
     * The container status element is "order-status", not the plain "status" used by
     * DTDPaymentTransaction and DTDProductLineItem.
     */
    public static final String ELEMENT_STATUS = "order-status";
    /**
     * Same string as ATTRIBUTE_DOCUMENTNO; whether "document-no" is read as an element or an
     * attribute decides which constant applies.
     */
    public static final String ELEMENT_DOCUMENTNO = "document-no";
    public static final String ELEMENT_LEADCURRENCY = "lead-currency";
    public static final String ELEMENT_PURCHASECURRENCY = "purchase-currency";
    public static final String ELEMENT_EXCHANGERATES = "exchange-rates";
    public static final String ELEMENT_EXCHANGERATE = "exchange-rate";
    public static final String ELEMENT_USER = "user";
    /**
     * The three address-role tags match those in DTDStaticAddress and DTDProductLineItem.
     */
    public static final String ELEMENT_INVOICETOADDRESS = "invoice-to-address";
    public static final String ELEMENT_SHIPTOADDRESS = "ship-to-address";
    public static final String ELEMENT_SHIPFROMADDRESS = "ship-from-address";
    public static final String ELEMENT_SHIPPINGMETHOD = "shipping-method";
    public static final String ELEMENT_PRICES = "prices";
    public static final String ELEMENT_GRANDTOTALNETPRICE = "grand-total-net-price";
    public static final String ELEMENT_GRANDTOTALGROSSPRICE = "grand-total-gross-price";
    public static final String ELEMENT_GRANDTOTALTAX = "grand-total-tax";
    public static final String ELEMENT_BUYERNO = "buyer-no";
    public static final String ELEMENT_ANONYMOUS = "anonymous";
    public static final String ELEMENT_SESSIONID = "session-id";
    /**
     * Groups and bundled items are nested under their own wrapper elements inside the container.
     */
    public static final String ELEMENT_LINEITEMGROUPS = "line-item-groups";
    public static final String ELEMENT_BUNDLEDLINEITEMS = "bundled-line-items";

}
