/*
 * Primary key for a payment user group assignment, made of a single UUID that the factory's
 * create(Domain, ...) generates through UUIDMgr.
 */
package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.core.capi.domain.PersistentObjectPOKey;

public class PaymentUserGroupAssignmentPOKey extends PersistentObjectPOKey
{
	private static final long serialVersionUID = 1L;

	public PaymentUserGroupAssignmentPOKey()
	{
		super();
	}


	/**
	 * Generation of all key parts
	 */
	public PaymentUserGroupAssignmentPOKey(String UUID)
	{
		super(UUID);
	}

}
