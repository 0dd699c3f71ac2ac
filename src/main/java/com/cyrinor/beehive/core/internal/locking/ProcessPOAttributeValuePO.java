package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * Generated PO class for storage entity AttributeValue owned by a Process.
 */
public class ProcessPOAttributeValuePO extends AttributeValuePO
{

	/**
	 * All relationDescription for this class taken from classDescription when class is registered in Factory
	 */
	public static RelationDescription ownerRelation = null;

	/**
	 * Constructs a new persistent object. Use PersistenceManager to retrieve already existing persistent object.
	 * @param ObjectFactory current creating factory
	 * @param key primary key of this object
	 */
	public ProcessPOAttributeValuePO(ORMObjectFactory ObjectFactory, ProcessPOAttributeValuePOKey key)
	{
		super(ObjectFactory,key);
	}

	/**
	 * Returns the class name as factory name.
	 */
	@Override
	public String getFactoryName()
	{
		// For an instance of this exact class, the name matches
		// ProcessPOAttributeValuePOFactory.FACTORY_NAME.
		return ((Object) this).getClass().getName();
	}

	/**
	 * Method to load PO object using refresh method for actualization from data store.
	 */
	public void load()
	{
		refresh();
	}

	/**
	 * Call parents method for executing onChange method using persistence control.
	 */
	public void onChange()
	{
		super.onChange();
	}

	/**
	 * Readaccessmethod for relation owner.
	 * @return related owner object
	 */
	public ProcessPO getOwner()
	{
		// ownerRelation is assigned by the ProcessPOAttributeValuePOFactory constructor and stays
		// null until one is built.
		return (ProcessPO)getRelatedObject(ownerRelation);
	}

}
