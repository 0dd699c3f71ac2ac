/*
 * Creates, finds and removes BusinessEventInfoPO objects through the ORM persistence manager, and
 * lists them by domain ID. The constructor copies the attribute and relation descriptions for
 * eventClass, eventTarget, eventName, businessEventDefinitionPO and attributeValuePOs into static
 * fields of BusinessEventInfoPO, where the info objects and this factory read them. The
 * Domain-based create generates a UUID string and delegates to the three-argument create. Domain
 * lookups query by the domainIDAttribute, with or without a cache mode, and findByDomainID wraps
 * the result as an Enumeration.
 */
package com.cyrinor.beehive.core.internal.businessevent;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;

public class BusinessEventInfoPOFactory
	extends Factory
{
	public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.businessevent.BusinessEventInfoPO";



	/**
	 * These static fields are shared by all factory instances, so the most recently constructed
	 * factory sets them.
	 */
	public BusinessEventInfoPOFactory(com.cyrinor.beehive.orm.capi.engine.ORMEngine engine, com.cyrinor.beehive.orm.capi.description.ClassDescription classDescription)
	{
		super(engine, classDescription);
	
		BusinessEventInfoPO.eventClassAttribute = classDescription.getAttributeDescription("eventClass");
		BusinessEventInfoPO.eventTargetAttribute = classDescription.getAttributeDescription("eventTarget");
		BusinessEventInfoPO.eventNameAttribute = classDescription.getAttributeDescription("eventName");
	
		BusinessEventInfoPO.businessEventDefinitionPORelation = classDescription.getRelationDescription("businessEventDefinitionPO");
		BusinessEventInfoPO.attributeValuePOsRelation = classDescription.getRelationDescription("attributeValuePOs");
	}
	
	/**
	 * The caller's UUID becomes the key as given. This method does not check for an existing
	 * object with that key.
	 */
	public BusinessEventInfoPO create(java.lang.String UUID, java.lang.String domainID, BusinessEventDefinitionPO businessEventDefinitionPO)
	{
		BusinessEventInfoPOKey key = new BusinessEventInfoPOKey(UUID);
	
		BusinessEventInfoPO instance = (BusinessEventInfoPO)getEngine().getPersistenceManager().createObject(key, getClassDescription());
	
		instance.setAttributeValue(BusinessEventInfoPO.domainIDAttribute, domainID);
	
		instance.setRelatedObject(BusinessEventInfoPO.businessEventDefinitionPORelation, businessEventDefinitionPO);
	
		return instance;
	}
	
	/**
	 * Each call asks UUIDMgr for a new UUID string, so calling twice with the same domain and
	 * definition creates two separate info objects.
	 */
	public BusinessEventInfoPO create(Domain domain, BusinessEventDefinitionPO eventDef)
	{
		return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), eventDef);
	}
		
	/**
	 * Removing a key with no matching object does nothing.
	 */
	public void remove(BusinessEventInfoPOKey key)
	{
		BusinessEventInfoPO object = getObjectByPrimaryKey(key);
	
		if (object != null)
		{
			object.remove();
		}
	}
	
	public BusinessEventInfoPO findByPrimaryKey(BusinessEventInfoPOKey key)
		throws com.cyrinor.beehive.core.capi.common.FinderException
	{
		return (BusinessEventInfoPO)super.findByPrimaryKeyObject(key);
	}
	
	public BusinessEventInfoPO getObjectByPrimaryKey(BusinessEventInfoPOKey key)
	{
		return (BusinessEventInfoPO)super.getObjectByPrimaryKeyObject(key);
	}
	
	public BusinessEventInfoPO findByPrimaryKey(BusinessEventInfoPOKey key, com.cyrinor.beehive.orm.capi.common.FindMode mode)
		throws com.cyrinor.beehive.core.capi.common.FinderException
	{
		return (BusinessEventInfoPO)super.findByPrimaryKeyObject(key, mode);
	}
	
	public BusinessEventInfoPO getObjectByPrimaryKey(BusinessEventInfoPOKey key, com.cyrinor.beehive.orm.capi.common.FindMode mode)
	{
		return (BusinessEventInfoPO)super.getObjectByPrimaryKeyObject(key, mode);
	}
	
	
	/**
	 * Uses the query without a cache mode and returns the objects as an Enumeration over the
	 * collection.
	 */
	public java.util.Enumeration findByDomainID(java.lang.String value)
	{
		return java.util.Collections.enumeration(getObjectsByDomainID(value));
	}
	
	public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByDomainID(java.lang.String value)
	{
		return getEngine().getPersistenceManager().getObjectsByAttribute(
						value,
						BusinessEventInfoPO.domainIDAttribute,
						getClassDescription());
	}
	
	/**
	 * Runs the same domain ID query, passing the given cache mode to the persistence manager.
	 */
	public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByDomainID(java.lang.String value, com.cyrinor.beehive.orm.capi.common.CacheMode cacheMode)
	{
		return getEngine().getPersistenceManager().getObjectsByAttribute(
						value,
						BusinessEventInfoPO.domainIDAttribute,
						getClassDescription(),
						cacheMode);
	}
}
