package com.cyrinor.beehive.core.internal.businessevent;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * BusinessEventInfoPOAttributeValuePO is the apl layer persistency object for managing extended 
 * attribute value information of business event infos for persistence layer. 
 * 
 */
public class BusinessEventInfoPOAttributeValuePO extends AttributeValuePO
{
    /**
     * Starts null. getOwner passes it to getRelatedObject, so it must be assigned before any owner
     * is read.
     */
    static public RelationDescription ownerRelation = null;	
	
	/**
	 * Constructor.
	 * @param anORMObjectFactory - the creating factory
	 * @param anObjectKey - the primary key
	 */
	public BusinessEventInfoPOAttributeValuePO (ORMObjectFactory anORMObjectFactory, BusinessEventInfoPOAttributeValuePOKey anObjectKey)
	{
		super(anORMObjectFactory, anObjectKey);
	}

	/**
	 * Returns the name of the factory of this persistent object.
	 */
	@Override
	public String getFactoryName()
	{
		return this.getClass().getName();
	}

	/**
	 * Called during activation of the persistent object and therefore requires all associated persistent attributes.
	 */
	@Override
	public void load()
	{
		this.refresh();
	}
	
	/**
	 * Implement a customer-specific set notification method.
	 */
	@Override
	public void onChange()
	{
        super.onChange();
	}
    
    /**
     * This is the getter method of the relation 'owner'.
     * @return the persistent object related to <b>this</b> persistent object for the relation with the name 'owner'.
     */
    @Override
    public BusinessEventInfoPO getOwner()
    {
        // Narrows the owner type to BusinessEventInfoPO. The cast throws ClassCastException if the
        // relation yields another type.
        return (BusinessEventInfoPO) this.getRelatedObject(ownerRelation);
    }
}
