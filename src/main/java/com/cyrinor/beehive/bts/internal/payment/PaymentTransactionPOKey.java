/*
 * Primary key for a payment transaction that holds only its UUID; the factory's create(Domain,
 * ...) fills it with a fresh UUID from UUIDMgr.
 */
package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

public class PaymentTransactionPOKey extends ExtensibleObjectPOKey
{
	private static final long serialVersionUID = 1L;

	public PaymentTransactionPOKey()
	{
		super();
	}


	/**
	 * Generation of all key parts
	 */
	public PaymentTransactionPOKey(String UUID)
	{
		super(UUID);
	}

}
