package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectPO;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

/**
 * PaymentServiceDomainAssignmentPO Implementation
 */
public  class PaymentServiceDomainAssignmentPO extends PersistentObjectPO

{
	/**
	 * The factory constructor fills these fields. Until it runs they are null and the accessors
	 * below cannot resolve their attributes.
	 */
	public static AttributeDescription paymentServiceIDAttribute = null;
	public static AttributeDescription assignedDomainIDAttribute = null;
    /**
     * Factory Constructor for an PaymentServiceDomainAssignmentPO.
     */
	public PaymentServiceDomainAssignmentPO(ORMObjectFactory aFactory, PaymentServiceDomainAssignmentPOKey aKey)
	{
		super(aFactory, aKey);
	}
	/**
	 * getter for the factory name
	 */
	public String getFactoryName()
	{
		// This reports the runtime class name, so a subclass returns its own name rather than this
		// class's name.
		return this.getClass().getName();
	}
	
	public void load()
	{
		// load() re-reads the persistent state by delegating to refresh().
		super.refresh();
	}

	@Override
	public void onChange()
	{
		super.onChange();
	}
	/**
	 * Getter for the PaymentServiceID
	 */
	public String getPaymentServiceID()
	{
		String value = (String)this.getAttributeValue(PaymentServiceDomainAssignmentPO.paymentServiceIDAttribute);
		// A missing value is returned as an empty string and never as null, so callers cannot tell
		// an unset value from an empty one.
		return value!=null?value:"";
	}
	/**
	 * Setter for the PaymentServiceID
	 */
	public void setPaymentServiceID(String aValue)
	{
		// onChange fires only when setAttributeValue reports that the stored value changed.
		if (this.setAttributeValue(PaymentServiceDomainAssignmentPO.paymentServiceIDAttribute, aValue))
		{
			this.onChange();
		}
	}
	/**
	 * Getter for the AssignedDomainID
	 */
	public String getAssignedDomainID()
	{
		String value = (String)this.getAttributeValue(PaymentServiceDomainAssignmentPO.assignedDomainIDAttribute);
		return value!=null?value:"";
	}
	/**
	 * Setter for the AssignedDomainID
	 */
	public void setAssignedDomainID(String aValue)
	{
		if (this.setAttributeValue(PaymentServiceDomainAssignmentPO.assignedDomainIDAttribute, aValue))
		{
			this.onChange();
		}
	}
	/**
	 * Convenience Method
	 * 
	 * Get the <code>Domain</code> for this <code>PaymentServiceDomainAssignmentPO</code>
	 * @return domain the <code>Domain</code> to which this <code>PaymentServiceDomainAssignmentPO</code> object is assigned.
	 */
	public Domain getAssignedDomain()
	{
		DomainMgr domainManager = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
		// The domain is looked up from its ID on every call and nothing is cached on this object.
		return domainManager.resolveDomainFromID(this.getAssignedDomainID());
	}

	/**
	 * Convenience Method
	 * 
	 * Assign this payment service to a <code>Domain</code> object.
	 * 
	 * @param assignedDomain the <code>Domain</code> to which this <code>PaymentServiceDomainAssignmentPO</code> object is to be assigned.
	 */
	public void setAssignedDomain(Domain assignedDomain)
	{
			// This explicit check gives a descriptive message instead of the bare exception that
			// getUUID() on null would raise.
			if (assignedDomain == null)
			{
				throw new NullPointerException("Domain parameter is null.");
			}
			// The assignment stores the domain's UUID, and getAssignedPaymentServices matches on
			// that same value.
			this.setAssignedDomainID(assignedDomain.getUUID());
	}
}
