package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * PaymentHistoryPO key class.
 *
 */
public class PaymentHistoryPOKey extends ExtensibleObjectPOKey
{
    /**
     * The suppressed serial UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates an empty key object.
     */
    public PaymentHistoryPOKey()
    {
        // Leaves the UUID unset. PaymentHistoryPOFactory.create builds its keys through the UUID
        // constructor below.
        super();
    }

    /**
     * Creates key object.
     *
     * @param aUUID
     */
    public PaymentHistoryPOKey(String aUUID)
    {
        super(aUUID);
    }
}
