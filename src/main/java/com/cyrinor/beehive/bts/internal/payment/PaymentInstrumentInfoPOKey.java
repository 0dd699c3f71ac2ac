package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * The key class for the ORM-Object <CODE>PaymentInstrumentInfoPO</CODE>.
 */
public class PaymentInstrumentInfoPOKey extends ExtensibleObjectPOKey
{
    /** Version number for serialization */
    private static final long serialVersionUID = 1L;

    /**
     * This is the constructor for the key.
     */
    public PaymentInstrumentInfoPOKey()
    {
    }

    /**
     * This is the constructor for the key.
     * 
     * @param UUID the UUID part of the key
     */
    public PaymentInstrumentInfoPOKey(String UUID)
    {
        // The key is the UUID alone. The domain is not part of it, so UUIDs must differ across
        // domains.
        super(UUID);
    }
}
