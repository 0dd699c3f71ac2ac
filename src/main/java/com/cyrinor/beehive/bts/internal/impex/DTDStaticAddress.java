package com.cyrinor.beehive.bts.internal.impex;

/**
 * Internal  DTD interface with element definitions for static address, which inherits from address.
 * 
 * @exclude
 */
public interface DTDStaticAddress extends DTDAddress
{

    /** Names elements for static address */
    public static final String ELEMENT_DEFAULTADDRESS = "default-address";
    /**
     * Here "domain" is an element; the role tags below share their strings with DTDLineItemCtnr.
     */
    public static final String ELEMENT_DOMAIN = "domain";
    public static final String ELEMENT_SHIPTOADDRESS = "ship-to-address";
    public static final String ELEMENT_SHIPFROMADDRESS = "ship-from-address";
    public static final String ELEMENT_INVOICETOADDRESS = "invoice-to-address";

}
