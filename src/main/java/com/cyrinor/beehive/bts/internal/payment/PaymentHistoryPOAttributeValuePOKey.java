package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * @see com.cyrinor.beehive.core.capi.domain.AttributeValue
 *      PaymentHistoryPOAttributeValuePOKey is the key class of the orm object PaymentHistoryPOAttributeValuePO.
 * 
 */
public class PaymentHistoryPOAttributeValuePOKey extends AttributeValuePOKey
{
    /**
     * The suppressed serial UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates an empty key object.
     */
    public PaymentHistoryPOAttributeValuePOKey()
    {
        // Leaves all three key parts unset.
        super();
    }
        
    /**
     * @param anOwnerID
     * @param aName
     * @param aLocaleID
     */
    public PaymentHistoryPOAttributeValuePOKey(String anOwnerID, String aName, String aLocaleID)
    {
        // The argument order is owner ID, name, locale ID. The factory passes the owner's UUID as
        // the first part.
        super(anOwnerID, aName, aLocaleID);
    }
}
