/*
 * Primary key for PaymentServiceConfigurationPO, built from the UUID that the factory's create
 * method is given or generates. All key state is inherited from ExtensibleObjectPOKey.
 */
package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * PaymentServiceConfigurationPOKey Key
 */
public  class PaymentServiceConfigurationPOKey extends ExtensibleObjectPOKey
{
	/**
	 * serialVersionUID for Serializable
	 */
	private static final long serialVersionUID = 1L;

    /**
     * Default Constructor.
     */
    public PaymentServiceConfigurationPOKey()
    {
    		super();
    }
    /**
     * Primary Key constructor.
     */
    public PaymentServiceConfigurationPOKey(String aUUID)
    {
        super(aUUID);
    }
}
