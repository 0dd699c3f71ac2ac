package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * PaymentCostPO key class.
 *
 */
public class PaymentCostPOKey extends ExtensibleObjectPOKey
{
    /**
     * The suppressed serial UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates an empty key object.
     */
    public PaymentCostPOKey()
    {
        // Leaves the UUID unset. PaymentCostPOFactory.create builds its keys through the UUID
        // constructor below.
        super();
    }

    /**
     * Creates key object.
     *
     * @param aUUID
     */
    public PaymentCostPOKey(String aUUID)
    {
        super(aUUID);
    }
}
