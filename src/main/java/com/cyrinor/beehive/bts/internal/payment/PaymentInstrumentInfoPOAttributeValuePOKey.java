/*
 * Primary key for the extensible attribute values of payment instrument info objects; it holds the
 * owner ID, attribute name and locale ID in its superclass.
 */
package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * key class for PaymentInstrumentInfoAttributeValues
 */
public class PaymentInstrumentInfoPOAttributeValuePOKey extends AttributeValuePOKey
{

    private static final long serialVersionUID = 1L;

    public PaymentInstrumentInfoPOAttributeValuePOKey()
    {
        super();
    }

    /**
     * The attribute value factory's create method passes the owner's UUID as ownerID, so each key
     * ties one named, per-locale value to its owning payment instrument info.
     */
    public PaymentInstrumentInfoPOAttributeValuePOKey(String ownerID, String name, String localeID)
    {
        super(ownerID, name, localeID);
    }

}
