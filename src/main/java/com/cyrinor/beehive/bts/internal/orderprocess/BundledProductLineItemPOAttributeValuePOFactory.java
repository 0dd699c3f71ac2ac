package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.partition.PartitionMgr;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * This factory class is about BundledProductLineItemPOAttributeValuePO, which can be used to create, get,
 * delete, update, cache, and configure all its instances.
 *
 */
public class BundledProductLineItemPOAttributeValuePOFactory
		extends Factory
{
	/**
	 * Factory name
	 */
	public static final String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.orderprocess.BundledProductLineItemPOAttributeValuePO";

	/**
	 * This is BundledProductLineItemPOAttributeValuePOFactory constructor, which will associate this class with its owned
	 * BundledProductLineItemPOAttributeValuePO.
	 * 
	 * @param engine the associated ORMEngine for this factory.
	 * @param classDescription the associated class description for this factory.
	 */
	public BundledProductLineItemPOAttributeValuePOFactory(ORMEngine engine, ClassDescription classDescription)
	{
		// The base constructor runs first, then the static descriptions are stored on the PO
		// class. They are shared by all instances, so each construction of this factory overwrites
		// them.
		super(engine, classDescription);
		
		
		/* load attribute description */
		BundledProductLineItemPOAttributeValuePO.domainIDAttribute = classDescription
				.getAttributeDescription("domainID");
		
		/* load relation description */
		BundledProductLineItemPOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");
	}

	/**
	 * Create BundledProductLineItemPOAttributeValuePO instance via primary key.
	 *
	 * @param name  The name of the attribute
	 * @param localeID The localeID of the attribute
	 * @param type the type of the attribute
	 * @param owner the owner of the attribute
	 *
	 * @return A new instance of BundledProductLineItemPOAttributeValuePO
	 */
	public BundledProductLineItemPOAttributeValuePO create(
			String name,
			String localeID,
			int type,
			BundledProductLineItemPO owner)
	{
		// owner must not be null. Its UUID becomes the first key part, so the key is (ownerID,
		// name, localeID) and each value is tied to one owner, name and locale.
		String ownerID = owner.getUUID();

		BundledProductLineItemPOAttributeValuePOKey key =
				new BundledProductLineItemPOAttributeValuePOKey( ownerID, name, localeID );
		BundledProductLineItemPOAttributeValuePO instance = (BundledProductLineItemPOAttributeValuePO) 
			getEngine().getPersistenceManager().createObject( key, getClassDescription() );
		
		// typeAttribute is inherited from AttributeValuePO. The int is stored boxed as an Integer.
		instance.setAttributeValue( BundledProductLineItemPOAttributeValuePO.typeAttribute, new Integer(type));
		
		/* set relation */
		instance.setRelatedObject(BundledProductLineItemPOAttributeValuePO.ownerRelation, owner);
		
		/*If partitioning is enabled, set domainID with domain object ID of related object*/
		PartitionMgr partitionMgr = NamingMgr.getManager(PartitionMgr.class);
		// The domain ID is copied from the owner only when partitioning is enabled. Otherwise
		// domainID stays unset and getDomainID returns an empty string.
		if(partitionMgr.isPartitioningEnabled()) instance.setDomainID(owner.getDomainID());
		
		return instance;
		
	}
	
	/**
	 * Remove one BundledProductLineItemPOAttributeValuePO instance via primary key.
	 * If no BundledProductLineItemPOAttributeValuePO in current ORMEngine cache
	 * and data storage is found, do nothing. Otherwise, remove it.
	 *
	 * @param key The primary key of this BundledProductLineItemPOAttributeValuePO
	*/
	public void remove( BundledProductLineItemPOAttributeValuePOKey key)
	{
		// A key that is found neither in cache nor in storage is ignored rather than raising an
		// error.
		BundledProductLineItemPOAttributeValuePO object = getObjectByPrimaryKey(key);
		if (object != null)
		{
			object.remove();
		}
	}

	/**
	 * Find one BundledProductLineItemPOAttributeValuePO instance via primary key.
	 * If no BundledProductLineItemPOAttributeValuePO in current ORMEngine cache
	 * and data storage is found, throw a FinderException. Otherwise,
	 * return it.
	 *
	 * @param key The primary key of this BundledProductLineItemPOAttributeValuePO
	 *
	 * @return A BundledProductLineItemPOAttributeValuePO instance with the given primary key.
	 */
	public BundledProductLineItemPOAttributeValuePO findByPrimaryKey( BundledProductLineItemPOAttributeValuePOKey key)
			throws FinderException
	{
		// Throws FinderException when nothing is found, while getObjectByPrimaryKey returns null
		// instead.
		return (BundledProductLineItemPOAttributeValuePO) super.findByPrimaryKeyObject(key);
	}

	/**
	 * Get one BundledProductLineItemPOAttributeValuePO instance via primary key.
	 * If no BundledProductLineItemPOAttributeValuePO in current ORMEngine cache
	 * and data storage is found, return null. Otherwise, return
	 * it.
	 *
	 * @param key The primary key of this BundledProductLineItemPOAttributeValuePO
	 * @return A BundledProductLineItemPOAttributeValuePO instance with the given
	 *         primary key.
	 */
	public BundledProductLineItemPOAttributeValuePO getObjectByPrimaryKey( BundledProductLineItemPOAttributeValuePOKey key)
	{
		return (BundledProductLineItemPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key);
	}
	
	/**
	 * Find one BundledProductLineItemPOAttributeValuePO instance with given findmode via primary key.
	 * If no BundledProductLineItemPOAttributeValuePO in current ORMEngine cache
	 * and data storage is found, throw a FinderException. Otherwise,
	 * return it.
	 *
	 * @param key The primary key of this BundledProductLineItemPOAttributeValuePO
	 * @param mode The findmode for this BundledProductLineItemPOAttributeValuePO
	 *
	 * @return A BundledProductLineItemPOAttributeValuePO instance with the given primary key.
	 */
	public BundledProductLineItemPOAttributeValuePO findByPrimaryKey( BundledProductLineItemPOAttributeValuePOKey key, FindMode mode)
			throws FinderException
	{
		// The FindMode is passed straight through to the base lookup.
		return (BundledProductLineItemPOAttributeValuePO) super.findByPrimaryKeyObject(key, mode);
	}
	
	/**
	 * Get one BundledProductLineItemPOAttributeValuePO instance  with given findmode via primary key.
	 * If no BundledProductLineItemPOAttributeValuePO in current ORMEngine cache
	 * and data storage is found, return null. Otherwise, return
	 * it.
	 *
	 * @param key The primary key of this BundledProductLineItemPOAttributeValuePO
	 * @param mode The findmode for this BundledProductLineItemPOAttributeValuePO
	 *
	 * @return A BundledProductLineItemPOAttributeValuePO instance with the given
	 *         primary key.
	 */
	public BundledProductLineItemPOAttributeValuePO getObjectByPrimaryKey( BundledProductLineItemPOAttributeValuePOKey key, FindMode mode)
	{
		return (BundledProductLineItemPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key,mode);
	}	
}
