/*
 * Primary key for PaymentServiceDomainAssignmentPO, holding only a UUID kept by
 * PersistentObjectPOKey.
 */
package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.core.capi.domain.PersistentObjectPOKey;

/**
 * PaymentServiceDomainAssignmentPOKey Key
 */
public  class PaymentServiceDomainAssignmentPOKey extends PersistentObjectPOKey
{
	/**
	 * serialVersionUID for Serializable
	 */
	private static final long serialVersionUID = 1L;

    /**
     * Default Constructor.
     */
    public PaymentServiceDomainAssignmentPOKey()
    {
    		super();
    }
    /**
     * Primary Key constructor.
     */
    public PaymentServiceDomainAssignmentPOKey(String aUUID)
    {
        // The factory's create method builds this key from its UUID argument, and remove looks up
        // the object to delete by it.
        super(aUUID);
    }
}
