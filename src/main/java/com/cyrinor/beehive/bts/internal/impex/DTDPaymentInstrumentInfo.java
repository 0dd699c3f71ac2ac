/*
 * Names the XML of payment instrument infos: a list element, one element per info, and attribute
 * names for payment service, user, organization domain and default flag.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.DTD;

/**
 * Internal DTD interface with element definitions for payment instrument informations DTD file.
 * 
 * @exclude
 */
public interface DTDPaymentInstrumentInfo extends DTD
{
    public static final String ELEMENT_PAYMENTINSTRUMENTINFOS = "payment-instrument-infos";
    public static final String ELEMENT_PAYMENTINSTRUMENTINFO = "payment-instrument-info";
    public static final String ATTRIBUTE_PAYMENTSERVICEID = "payment-service-id";
    /**
     * Despite its prefix, the constant sits among the attribute names and holds user-id.
     */
    public static final String ELEMENATTRIBUTE_USERID = "user-id";
    public static final String ATTRIBUTE_ORGANIZATION_DOMAINID = "organization-domain-id";
    public static final String ATTRIBUTE_DEFAULTFLAG = "default-flag";

}
