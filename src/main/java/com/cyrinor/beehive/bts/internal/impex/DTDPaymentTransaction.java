/*
 * Names the XML of payment transactions: list and item elements, status, service transaction,
 * amounts, payer, payee and description, plus currency, domain and id attributes.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.DTD;

/**
 * Internal DTD interface with element definitions used for payment transactions DTD file.
 * 
 * @exclude
 */
public interface DTDPaymentTransaction extends DTD
{
    public static final String ELEMENT_PAYMENTTRANSACTIONS = "payment-transactions";
    public static final String ELEMENT_PAYMENTTRANSACTION = "payment-transaction";
    public static final String ELEMENT_STATUS = "status";
    
    public static final String ELEMENT_SERVICETRANSACTION = "service-transaction";
    public static final String ELEMENT_AMOUNT = "amount";
    /**
     * amount, amount-captured and amount-paid are three distinct elements, so each value is
     * written under its own name.
     */
    public static final String ELEMENT_AMOUNTCAPTURED = "amount-captured";
    public static final String ELEMENT_AMOUNTPAID = "amount-paid";
    public static final String ELEMENT_DESCRIPTION = "description";
    public static final String ELEMENT_PAYER = "payer";
    public static final String ELEMENT_PAYEE = "payee";
    public static final String ATTRIBUTE_CURRENCY = "currency";
    public static final String ATTRIBUTE_DOMAIN = "domain";

    /**
     * id is the same string as DTDAddress.ATTRIBUTE_ADDRESSID.
     */
    public static final String ATTRIBUTE_ID = "id";

}
