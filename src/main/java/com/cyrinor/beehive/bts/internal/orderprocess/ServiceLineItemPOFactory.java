package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

/**
 * Factory class of the ServiceLineItem entity
 */
public  class ServiceLineItemPOFactory extends Factory
{

	/**
	 * Must equal ServiceLineItemPO.getFactoryName(), which returns this class name.
	 */
	public static final String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.orderprocess.ServiceLineItemPO";


	/**
	 * Constructor
	 */
	public ServiceLineItemPOFactory(ORMEngine engine, ClassDescription classDescription)
	{
		super(engine,classDescription);

		// These static descriptions stay null until this constructor runs, so every
		// ServiceLineItemPO accessor depends on the factory having been built first.
		ServiceLineItemPO.nameAttribute = classDescription.getAttributeDescription("name");
		ServiceLineItemPO.taxRateAttribute = classDescription.getAttributeDescription("taxRate");
		ServiceLineItemPO.basePricePCCodeAttribute = classDescription.getAttributeDescription("basePricePCCode");
		ServiceLineItemPO.basePricePCValueAttribute = classDescription.getAttributeDescription("basePricePCValue");
		ServiceLineItemPO.selectedFlagAttribute = classDescription.getAttributeDescription("selectedFlag");
		ServiceLineItemPO.basePriceFixedFlagAttribute = classDescription.getAttributeDescription("basePriceFixedFlag");
		ServiceLineItemPO.basedOnNetPriceFlagAttribute = classDescription.getAttributeDescription("basedOnNetPriceFlag");
		ServiceLineItemPO.lineItemCtnrIDAttribute = classDescription.getAttributeDescription("lineItemCtnrID");
		ServiceLineItemPO.taxClassCodeAttribute = classDescription.getAttributeDescription("taxClassCode");
		ServiceLineItemPO.lineItemGroupIDAttribute = classDescription.getAttributeDescription("lineItemGroupID");
		ServiceLineItemPO.supplierDomainIDAttribute = classDescription.getAttributeDescription("supplierDomainID");
		ServiceLineItemPO.lineItemGroupPORelation = classDescription.getRelationDescription("lineItemGroupPO");
		ServiceLineItemPO.lineItemCtnrPORelation = classDescription.getRelationDescription("lineItemCtnrPO");
		ServiceLineItemPO.attributeValuePOsRelation = classDescription.getRelationDescription("attributeValuePOs");


	}


	/** 
	 * @ejb.interface-method */
	public ServiceLineItemPO create(String UUID,String domainID , LineItemCtnrPO lineItemCtnrPO)
	{
		// The caller supplies the UUID; it is the whole primary key.
		ServiceLineItemPOKey key = new ServiceLineItemPOKey(UUID);
		ServiceLineItemPO instance = (ServiceLineItemPO)getEngine().getPersistenceManager().createObject(key,getClassDescription());
		// domainIDAttribute is inherited from LineItemPO. It is written directly, so no onChange
		// is triggered during creation.
		instance.setAttributeValue(ServiceLineItemPO.domainIDAttribute,domainID);
		// Only the domain and the container are set; every other attribute stays null and reads as
		// its getter default.
		instance.setRelatedObject(ServiceLineItemPO.lineItemCtnrPORelation, lineItemCtnrPO);
		return instance;
	}


	/** 
	 * @ejb.interface-method */
	public ServiceLineItemPO create(Domain domain, LineItemCtnrPO lineItemCtnrPO )
	{
		// Uses a freshly generated UUID; domain must not be null.
		return this.create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), lineItemCtnrPO);
	}


	/**
	 * Removes the original record
	 * @param key the key of the object which should be removed
	 * @ejb.interface-method
	 */
	public void remove(ServiceLineItemPOKey key)
	{

		// Removing a key with no stored object does nothing.
		ServiceLineItemPO object = getObjectByPrimaryKey(key);

		if (object != null)
		{
			object.remove();
		}
	}


	/**
	 * Returns the entity that matches the passed primary key
	 * @param key the key of the object which has to be found
	 * @ejb.interface-method
	 */
	public ServiceLineItemPO findByPrimaryKey(ServiceLineItemPOKey key) throws FinderException
	{
		// Signals absence through FinderException, whereas the getObjectByPrimaryKey variants
		// declare no checked exception.
		return (ServiceLineItemPO)super.findByPrimaryKeyObject(key);
	}

	/**
	 * Returns the entity that matches the passed primary key
	 * @param key the key of the object which has to be found
	 * @ejb.interface-method
	 */
	public ServiceLineItemPO getObjectByPrimaryKey(ServiceLineItemPOKey key)
	{
		return (ServiceLineItemPO)super.getObjectByPrimaryKeyObject(key);
	}

	/**
	 * Returns the entity that matches the passed primary key
	 * @param key the key of the object which has to be found
	 * @param mode the find mode which should be used
	 * @ejb.interface-method
	 */
	public ServiceLineItemPO findByPrimaryKey(ServiceLineItemPOKey key, FindMode mode)throws FinderException
	{
		return (ServiceLineItemPO)super.findByPrimaryKeyObject(key, mode);
	}

	/**
	 * Returns the entity that matches the passed primary key
	 * @param key the key of the object which has to be found
	 * @param mode the find mode which should be used
	 * @ejb.interface-method
	 */
	public ServiceLineItemPO getObjectByPrimaryKey(ServiceLineItemPOKey key, FindMode mode)
	{
		return (ServiceLineItemPO)super.getObjectByPrimaryKeyObject(key, mode);
	}

		/**
	 * Return an enumeration of `ServiceLineItemPO`
	 *
	 * @param value the value of the domain ID
	 * @ejb.interface-method
	 */
	
	public Enumeration findByDomainID(String value)
	{
		// Wraps the same collection getObjectsByDomainID returns, for callers that expect an
		// Enumeration.
		return Collections.enumeration(getObjectsByDomainID(value));
	}
	
		/**
	 * Returns the complete collection of objects found by the passed value.
	 *
	 * @param value the value of the domain ID
	 * @ejb.interface-method
	 */
	public ORMObjectCollection getObjectsByDomainID(String value)
	{
		// Selects by exact match on the inherited domainID attribute.
		return getEngine().getPersistenceManager().getObjectsByAttribute(value, ServiceLineItemPO.domainIDAttribute,getClassDescription());
	}
	
			/**
	 * Returns the complete collection of objects found by the passed value.
	 *
	 * @param cacheMode cache mode to use
	 * @param value the value of the domain ID
	 * @ejb.interface-method
	 */
	public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
	{
		return getEngine().getPersistenceManager().getObjectsByAttribute(value, ServiceLineItemPO.domainIDAttribute,getClassDescription(),cacheMode);
	}	
	
}
