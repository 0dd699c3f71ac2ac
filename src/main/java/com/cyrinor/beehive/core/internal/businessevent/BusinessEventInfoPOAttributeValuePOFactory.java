/*
 * Creates, finds and removes the attribute values that belong to a BusinessEventInfoPO, keyed by
 * owner UUID, name and locale ID, through the ORM engine's persistence manager. The constructor
 * stores the "owner" relation description in a static field of
 * BusinessEventInfoPOAttributeValuePO, so create can only set the owner once a factory has been
 * constructed. create builds the key, has the persistence manager make the object, then sets its
 * type and owner. The lookup methods cast what the Factory base class returns.
 */
package com.cyrinor.beehive.core.internal.businessevent;

import com.cyrinor.beehive.core.capi.common.Factory;

public class BusinessEventInfoPOAttributeValuePOFactory
	extends Factory
{
	public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.businessevent.BusinessEventInfoPOAttributeValuePO";



	public BusinessEventInfoPOAttributeValuePOFactory(com.cyrinor.beehive.orm.capi.engine.ORMEngine engine, com.cyrinor.beehive.orm.capi.description.ClassDescription classDescription)
	{
		super(engine, classDescription);
	
		// A static field is shared by every factory instance, so the most recently constructed
		// factory sets it.
		BusinessEventInfoPOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");
	}
	
	/**
	 * owner must not be null, because its UUID is read first to build the key; type is stored
	 * boxed as an Integer.
	 */
	public BusinessEventInfoPOAttributeValuePO create(java.lang.String name, java.lang.String localeID, int type, BusinessEventInfoPO owner)
	{
		java.lang.String ownerID = owner.getUUID();
	
		BusinessEventInfoPOAttributeValuePOKey key = new BusinessEventInfoPOAttributeValuePOKey(ownerID, name, localeID);
	
		BusinessEventInfoPOAttributeValuePO instance = (BusinessEventInfoPOAttributeValuePO)getEngine().getPersistenceManager().createObject(key, getClassDescription());
	
		instance.setAttributeValue(BusinessEventInfoPOAttributeValuePO.typeAttribute, new java.lang.Integer(type));
	
		instance.setRelatedObject(BusinessEventInfoPOAttributeValuePO.ownerRelation, owner);
	
		return instance;
	}
	
	
	/**
	 * Removing a key with no matching object does nothing.
	 */
	public void remove(BusinessEventInfoPOAttributeValuePOKey key)
	{
		BusinessEventInfoPOAttributeValuePO object = getObjectByPrimaryKey(key);
	
		if (object != null)
		{
			object.remove();
		}
	}
	
	/**
	 * Unlike getObjectByPrimaryKey, this lookup declares FinderException.
	 */
	public BusinessEventInfoPOAttributeValuePO findByPrimaryKey(BusinessEventInfoPOAttributeValuePOKey key)
		throws com.cyrinor.beehive.core.capi.common.FinderException
	{
		return (BusinessEventInfoPOAttributeValuePO)super.findByPrimaryKeyObject(key);
	}
	
	public BusinessEventInfoPOAttributeValuePO getObjectByPrimaryKey(BusinessEventInfoPOAttributeValuePOKey key)
	{
		return (BusinessEventInfoPOAttributeValuePO)super.getObjectByPrimaryKeyObject(key);
	}
	
	public BusinessEventInfoPOAttributeValuePO findByPrimaryKey(BusinessEventInfoPOAttributeValuePOKey key, com.cyrinor.beehive.orm.capi.common.FindMode mode)
		throws com.cyrinor.beehive.core.capi.common.FinderException
	{
		return (BusinessEventInfoPOAttributeValuePO)super.findByPrimaryKeyObject(key, mode);
	}
	
	public BusinessEventInfoPOAttributeValuePO getObjectByPrimaryKey(BusinessEventInfoPOAttributeValuePOKey key, com.cyrinor.beehive.orm.capi.common.FindMode mode)
	{
		return (BusinessEventInfoPOAttributeValuePO)super.getObjectByPrimaryKeyObject(key, mode);
	}
}
