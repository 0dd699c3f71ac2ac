/*
 * Adds order-specific XML names on top of DTDLineItemCtnr. Code using it sees the container names
 * for dates, currencies, addresses and totals, plus these status, basket and parent-order
 * elements.
 */
package com.cyrinor.beehive.bts.internal.impex;

/**
 * Internal DTD interface with element definitions used for orders.
 * 
 * @exclude
 */
public interface DTDOrder extends DTDLineItemCtnr
{
    /**
     * order-type is both this attribute and ELEMENT_ORDERTYPE further down; the two constants hold
     * the same string.
     */
    public static final String ATTRIBUTE_ORDERTYPE = "order-type";

    public static final String ELEMENT_ORDER = "order";
    /**
     * order-status-details is a separate element from the inherited ELEMENT_STATUS, whose value is
     * order-status.
     */
    public static final String ELEMENT_ORDERSTATUSDETAILS = "order-status-details";
    public static final String ELEMENT_SHIPPINGSTATUS = "shipping-status";
    public static final String ELEMENT_PAYMENTSTATUS = "payment-status";
    public static final String ELEMENT_INVOICESTATUS = "invoice-status";
    public static final String ELEMENT_EXPORTSTATUS = "export-status";
    public static final String ELEMENT_SPLITSHIPMENTALLOWED = "split-shipment-allowed";
    public static final String ELEMENT_ININVOICES = "in-invoices";
    public static final String ELEMENT_INPACKINGSLIPS = "in-packing-slips";
    public static final String ELEMENT_INVOICEUSEDASPACKINGSLIP = "invoice-used-as-packing-slip";
    public static final String ELEMENT_BUYERNAME = "buyer-name";
    public static final String ELEMENT_ORIGINALBUYERNAME = "original-buyer-name";
    public static final String ELEMENT_BASKET = "basket";
    public static final String ELEMENT_ORDERTYPE = "order-type";
    /**
     * The value is parent-order, without the id that the constant name carries.
     */
    public static final String ELEMENT_PARENTORDERID = "parent-order";

}
