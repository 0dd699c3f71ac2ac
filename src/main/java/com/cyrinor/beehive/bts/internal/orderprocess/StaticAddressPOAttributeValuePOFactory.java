package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.partition.PartitionMgr;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * Factory for the class StaticAddressPOAttributeValuePO. 
 */
@SuppressWarnings("serial")
public class StaticAddressPOAttributeValuePOFactory extends Factory
{
	/**
	 * This is our prefered name to use when registering and finding via the name
	 * mgr.
	 * 
	 */
	public static final String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.orderprocess.StaticAddressPOAttributeValuePO";

	/**
	 * Constructor of the class.
	 */
	public StaticAddressPOAttributeValuePOFactory(ORMEngine anEngine, ClassDescription classDescription)
	{
		super(anEngine, classDescription);

		// These descriptions are static, so all instances share them. Accessors read null until a
		// factory has been constructed, and each new factory overwrites them. The strings must
		// match the mapped attribute and relation names.
		StaticAddressPOAttributeValuePO.domainIDAttribute = classDescription.getAttributeDescription("domainID");
		StaticAddressPOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");
	}


	/**
	 * This method creates the object with the passed values and returns this object.
	 * 
	 * @return the created object 
	 */
	public StaticAddressPOAttributeValuePO create(String name, String localeID, int type, StaticAddressPO owner)
	{
		// owner must not be null. Its UUID, the name and the localeID together form the primary
		// key, so the same three values always produce the same key.
		String ownerID = owner.getUUID();
		StaticAddressPOAttributeValuePOKey key = new StaticAddressPOAttributeValuePOKey(ownerID, name, localeID);
		StaticAddressPOAttributeValuePO instance = (StaticAddressPOAttributeValuePO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
		// Type and owner are set right after the object is created, before the instance is
		// returned.
		instance.setAttributeValue(StaticAddressPOAttributeValuePO.typeAttribute, new Integer(type));
		instance.setRelatedObject(StaticAddressPOAttributeValuePO.ownerRelation, owner);

		PartitionMgr partitionMgr = NamingMgr.getManager(PartitionMgr.class);

		// domainID is copied from the owner only when partitioning is enabled. Otherwise it stays
		// unset and getDomainID returns an empty string.
		if (partitionMgr.isPartitioningEnabled()) 
		{
			instance.setDomainID(owner.getDomainID());
		}


		return instance;
	}


   /**
	* This method removes the object with the passed key, if it exists.
	*
	* @param key                  the primaryKey of the object 
	*/
	public void remove(StaticAddressPOAttributeValuePOKey key)
	{
	   // A key with no stored object is ignored, so removing twice does nothing.
	   StaticAddressPOAttributeValuePO object = getObjectByPrimaryKey(key);

	   if (object != null)
		  object.remove();
	}

	/**
	 * This method returns the object with the passed key.
	 * 
	 * @return the object with the passed key 
	 */
	public StaticAddressPOAttributeValuePO findByPrimaryKey(StaticAddressPOAttributeValuePOKey key) throws FinderException
	{
		return (StaticAddressPOAttributeValuePO)super.findByPrimaryKeyObject(key);
	}


	/**
	 * This method gets the object with the passed key.
	 * 
	 * @return the object with the passed key
	 */
	public StaticAddressPOAttributeValuePO getObjectByPrimaryKey(StaticAddressPOAttributeValuePOKey key)
	{
		return (StaticAddressPOAttributeValuePO)super.getObjectByPrimaryKeyObject(key);
	}


	
	/**
	 * This method returns the object with the passed key.
	 * 
	 * @return the object with the passed key 
	 */
	public StaticAddressPOAttributeValuePO findByPrimaryKey(StaticAddressPOAttributeValuePOKey key, FindMode mode) throws FinderException
	{
		return (StaticAddressPOAttributeValuePO)super.findByPrimaryKeyObject(key, mode);
	}

	/**
	 * This method gets the object with the passed key.
	 * 
	 * @return the object with the passed key
	 */
	public StaticAddressPOAttributeValuePO getObjectByPrimaryKey(StaticAddressPOAttributeValuePOKey key, FindMode mode)
	{
		return (StaticAddressPOAttributeValuePO)super.getObjectByPrimaryKeyObject(key, mode);
	}

 
}
