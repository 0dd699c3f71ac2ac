/*
 * Composite primary key for the attribute values of a payment transaction; the factory's create
 * builds it from the owning transaction's UUID, the attribute name and the locale ID.
 */
package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

public class PaymentTransactionPOAttributeValuePOKey extends AttributeValuePOKey
{
	private static final long serialVersionUID = 1L;

	public PaymentTransactionPOAttributeValuePOKey()
	{
		super();
	}


	/**
	 * Generation of all key parts
	 */
	public PaymentTransactionPOAttributeValuePOKey(String ownerID, String name, String localeID)
	{
		super(ownerID, name, localeID);
	}

}
