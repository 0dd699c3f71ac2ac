package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.DTD;

/**
 * Internal DTD interface with definitions elements for payment histories.
 * 
 * @exclude
 */
public interface DTDPaymentHistory  extends DTD
{
    public static final String ELEMENT_PAYMENTHISTORIES = "payment-histories";
    public static final String ELEMENT_PAYMENTHISTORY = "payment-history";
    /**
     * event-id and event-date are attribute names, not elements.
     */
    public static final String ATTRIBUTE_EVENTID = "event-id";
    public static final String ATTRIBUTE_EVENTDATE = "event-date";
}
