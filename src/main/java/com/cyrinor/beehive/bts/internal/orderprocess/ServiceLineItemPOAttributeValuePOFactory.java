package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.partition.PartitionMgr;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * Factory class of the ServiceLineItemAttributeValue entity
 *
 */
public  class ServiceLineItemPOAttributeValuePOFactory extends Factory
{

	/**
	 * Must equal ServiceLineItemPOAttributeValuePO.getFactoryName(), which returns this class
	 * name.
	 */
	public static final String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.orderprocess.ServiceLineItemPOAttributeValuePO";


	/**
	 * Constructor
	 */
	public ServiceLineItemPOAttributeValuePOFactory(ORMEngine engine, ClassDescription classDescription)
	{
		super(engine,classDescription);

		// These static descriptions stay null until this constructor runs, so the entity's
		// accessors depend on the factory having been built first.
		ServiceLineItemPOAttributeValuePO.domainIDAttribute = classDescription.getAttributeDescription("domainID");
		ServiceLineItemPOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");

	}


	/** @ejb.interface-method */
	public ServiceLineItemPOAttributeValuePO create(String name, String localeID, int type, ServiceLineItemPO owner)
	{
		// owner must not be null. Its UUID, together with name and locale ID, forms the primary
		// key, so one owner holds at most one key per name and locale.
		String ownerID = owner.getUUID();

		ServiceLineItemPOAttributeValuePOKey key = new ServiceLineItemPOAttributeValuePOKey(ownerID, name, localeID);
		ServiceLineItemPOAttributeValuePO instance = (ServiceLineItemPOAttributeValuePO)getEngine().getPersistenceManager().createObject(key,getClassDescription());
		// typeAttribute is inherited from AttributeValuePO; the int is stored boxed.
		instance.setAttributeValue(ServiceLineItemPOAttributeValuePO.typeAttribute, new Integer(type));
		instance.setRelatedObject(ServiceLineItemPOAttributeValuePO.ownerRelation, owner);
        PartitionMgr partitionMgr = NamingMgr.getManager(PartitionMgr.class);

        // The domain ID is copied from the owning line item only when partitioning is enabled;
        // otherwise it stays unset.
        if (partitionMgr.isPartitioningEnabled())
        {
            // Set the domain id which we get from the owner (lineitem)
            instance.setDomainID(owner.getDomainID());
        }

        return instance;
	}


	/**
	 * Removes the original record
	 * @param key the key of the object which should be removed
	 * @ejb.interface-method
	 */
	public void remove(ServiceLineItemPOAttributeValuePOKey key)
	{

		// Removing a key with no stored object does nothing.
		ServiceLineItemPOAttributeValuePO object = getObjectByPrimaryKey(key);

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
	public ServiceLineItemPOAttributeValuePO findByPrimaryKey(ServiceLineItemPOAttributeValuePOKey key) throws FinderException
	{
		// Signals absence through FinderException, whereas the getObjectByPrimaryKey variants
		// declare no checked exception.
		return (ServiceLineItemPOAttributeValuePO)super.findByPrimaryKeyObject(key);
	}

	/**
	 * Returns the entity that matches the passed primary key
	 * @param key the key of the object which has to be found
	 * @ejb.interface-method
	 */
	public ServiceLineItemPOAttributeValuePO getObjectByPrimaryKey(ServiceLineItemPOAttributeValuePOKey key)
	{
		return (ServiceLineItemPOAttributeValuePO)super.getObjectByPrimaryKeyObject(key);
	}

	/**
	 * Returns the entity that matches the passed primary key
	 * @param key the key of the object which has to be found
	 * @param mode the find mode which should be used
	 * @ejb.interface-method
	 */
	public ServiceLineItemPOAttributeValuePO findByPrimaryKey(ServiceLineItemPOAttributeValuePOKey key, FindMode mode)throws FinderException
	{
		return (ServiceLineItemPOAttributeValuePO)super.findByPrimaryKeyObject(key, mode);
	}

	/**
	 * Returns the entity that matches the passed primary key
	 * @param key the key of the object which has to be found
	 * @param mode the find mode which should be used
	 * @ejb.interface-method
	 */
	public ServiceLineItemPOAttributeValuePO getObjectByPrimaryKey(ServiceLineItemPOAttributeValuePOKey key, FindMode mode)
	{
		return (ServiceLineItemPOAttributeValuePO)super.getObjectByPrimaryKeyObject(key, mode);
	}

}
