package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.partition.PartitionMgr;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * Factory for the ProductPORoleAssignmentPO class.
 */
public class ProductPORoleAssignmentPOFactory extends Factory
{
	/**
	 * Factory name.
	 */
	public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.product.ProductPORoleAssignmentPO";

	/**
	 * Constructor.
	 *
	 * @param engine ORMEngine
	 * @param classDescription ClassDescription
	 */
	public ProductPORoleAssignmentPOFactory(ORMEngine engine, ClassDescription classDescription)
	{
		super(engine, classDescription);
		// These static descriptions back every ProductPORoleAssignmentPO accessor and stay null
		// until this constructor runs.
		ProductPORoleAssignmentPO.userGroupIDAttribute = classDescription.getAttributeDescription("userGroupID");
		ProductPORoleAssignmentPO.userGroupDomainIDAttribute = classDescription.getAttributeDescription("userGroupDomainID");
		ProductPORoleAssignmentPO.roleIDAttribute = classDescription.getAttributeDescription("roleID");
		ProductPORoleAssignmentPO.domainIDAttribute = classDescription.getAttributeDescription("domainID");
		ProductPORoleAssignmentPO.aO_UUIDAttribute = classDescription.getAttributeDescription("aO_UUID");
		ProductPORoleAssignmentPO.ocaAttribute = classDescription.getAttributeDescription("oca");
		ProductPORoleAssignmentPO.lastModifiedAttribute = classDescription.getAttributeDescription("lastModified");
		ProductPORoleAssignmentPO.authorizationObjectRelation = classDescription.getRelationDescription("authorizationObject");
	}

	/**
	 * Create a new instance of ProductPORoleAssignmentPO.
	 *
	 * @param userGroupID String
	 * @param userGroupDomainID String
	 * @param roleID String
	 * @param authorizationObject ProductPO
	 * @return ProductPORoleAssignmentPO
	 */
	public ProductPORoleAssignmentPO create(String userGroupID, String userGroupDomainID, String roleID, ProductPO authorizationObject)
	{
		// The product's UUID is part of the key. Repeating the same user group, group domain, role
		// and product therefore yields an equal key.
		String aO_UUID = authorizationObject.getUUID();
		ProductPORoleAssignmentPOKey key = new ProductPORoleAssignmentPOKey(userGroupID, userGroupDomainID, roleID, aO_UUID);
		ProductPORoleAssignmentPO instance = (ProductPORoleAssignmentPO) this.getEngine().getPersistenceManager().createObject(key, getClassDescription());
		// The relation is set from the same product whose UUID went into the key, so the two
		// always agree at creation.
		instance.setRelatedObject(ProductPORoleAssignmentPO.authorizationObjectRelation, authorizationObject);
		
		// set the partition before persisting them
		PartitionMgr mgr = (PartitionMgr) NamingMgr.getInstance().lookupManager("PartitionMgr");
		// The assignment gets the product's domain only when partitioning is enabled. Otherwise
		// domainID stays unset and getDomainID returns an empty string.
		if(mgr.isPartitioningEnabled())
		{	
			instance.setDomainID(authorizationObject.getDomainID());
		}
		
		return instance;
	}

	/**
	 * Remove an instance of ProductPORoleAssignmentPO.
	 *
	 * @param primaryKey ProductPORoleAssignmentPOKey
	 */
	public void remove(ProductPORoleAssignmentPOKey primaryKey)
	{
		// An assignment that cannot be found is ignored.
		ProductPORoleAssignmentPO object = getObjectByPrimaryKey(primaryKey);
		if (object != null)
		{
			object.remove();
		}
	}

	/**
	 * Finder by primary key.
	 *
	 * @param primaryKey ProductPORoleAssignmentPOKey
	 * @return ProductPORoleAssignmentPO
	 * @exception FinderException 
	 */
	public ProductPORoleAssignmentPO findByPrimaryKey(ProductPORoleAssignmentPOKey primaryKey) throws FinderException
	{
		return (ProductPORoleAssignmentPO) super.findByPrimaryKeyObject(primaryKey);
	}

	/**
	 * Finder by primary key.
	 *
	 * @param primaryKey ProductPORoleAssignmentPOKey
	 * @return ProductPORoleAssignmentPO
	 */
	public ProductPORoleAssignmentPO getObjectByPrimaryKey(ProductPORoleAssignmentPOKey primaryKey)
	{
		return (ProductPORoleAssignmentPO) super.getObjectByPrimaryKeyObject(primaryKey);
	}

	/**
	 * Finder by primary key.
	 *
	 * @param primaryKey ProductPORoleAssignmentPOKey
	 * @param findMode FindMode
	 * @return ProductPORoleAssignmentPO
	 * @exception FinderException 
	 */
	public ProductPORoleAssignmentPO findByPrimaryKey(ProductPORoleAssignmentPOKey primaryKey, FindMode findMode) throws FinderException
	{
		return (ProductPORoleAssignmentPO) super.findByPrimaryKeyObject(primaryKey, findMode);
	}

	/**
	 * Finder by primary key.
	 *
	 * @param primaryKey ProductPORoleAssignmentPOKey
	 * @param findMode FindMode
	 * @return ProductPORoleAssignmentPO
	 */
	public ProductPORoleAssignmentPO getObjectByPrimaryKey(ProductPORoleAssignmentPOKey primaryKey, FindMode findMode)
	{
		return (ProductPORoleAssignmentPO) super.getObjectByPrimaryKeyObject(primaryKey, findMode);
	}

}
