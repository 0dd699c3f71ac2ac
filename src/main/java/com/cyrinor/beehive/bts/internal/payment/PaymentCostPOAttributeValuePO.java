/*
 * Holds one extensible attribute value owned by a payment cost, keyed by owner UUID, attribute
 * name and locale. Its owner relation description is a static field that stays null until the
 * factory's constructor assigns it.
 */
package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * Persistent object implementation.
 */
public class PaymentCostPOAttributeValuePO extends AttributeValuePO
{    
	
    /**
     * constructor
     */
	public PaymentCostPOAttributeValuePO(ORMObjectFactory factory, PaymentCostPOAttributeValuePOKey key) 
	{
		super(factory, key);
	}

	/**
	 * @see com.cyrinor.beehive.orm.capi.common.GenericBusinessObject#getFactoryName()
	 */
	public String getFactoryName()
	{
        // Returns the runtime class name, which matches the factory's FACTORY_NAME string.
        return getClass().getName();
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.domain.GenericDomainObject#load()
	 */
	public void load()
	{
        // Loading just delegates to refresh.
        refresh();
	}

	/**
	 * @see com.cyrinor.beehive.orm.capi.common.GenericBusinessObject#onChange()
	 */
	public void onChange()
	{
		super.onChange();
	}
	
	
	
	/**
	 * Get method for relation: owner
	 * 
	 * @return the owner
	 */
	public PaymentCostPO getOwner()
	{
		// Relies on ownerRelation having been set by the factory constructor.
		return (PaymentCostPO) getRelatedObject(ownerRelation);
	}
    
    /**
     * relation description
     */
    public static RelationDescription ownerRelation = null;
    


}
