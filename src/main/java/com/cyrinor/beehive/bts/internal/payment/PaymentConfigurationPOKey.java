package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * Primary key implementation.
 */
public class PaymentConfigurationPOKey extends ExtensibleObjectPOKey
{
    /**
     * uid for serializable classes: {@value}.
     */
    private static final long serialVersionUID = 1L;


	/**
	 * No-arg constructor.
	 */
    public PaymentConfigurationPOKey()
    {
        super();
    }

	/**
	 * Constructor with attributes.
	 */
    public PaymentConfigurationPOKey(String UUID)
    {
        // The UUID alone forms the key. PaymentConfigurationPOFactory passes the UUID of the new
        // configuration here.
        super(UUID);
    }

}
