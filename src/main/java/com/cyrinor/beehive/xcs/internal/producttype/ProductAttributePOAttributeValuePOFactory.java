/*
 * Creates, finds and removes the attribute value objects that belong to a product attribute. The
 * constructor stores the attribute and relation descriptions in static fields of
 * ProductAttributePOAttributeValuePO, so a factory must be built before those objects read or set
 * their domain ID or owner. create derives the key from the owner's UUID, the name and the locale,
 * then sets the type and owner, and copies the owner's domain ID only when partitioning is
 * enabled.
 */
package com.cyrinor.beehive.xcs.internal.producttype;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.partition.PartitionMgr;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

public class ProductAttributePOAttributeValuePOFactory extends Factory {
	public final static String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.producttype.ProductAttributePOAttributeValuePO";
	public ProductAttributePOAttributeValuePOFactory(ORMEngine engine, ClassDescription classDescription) {
		super(engine, classDescription);
		// These are static assignments, so every new factory overwrites the descriptions shared by
		// all value objects.
		ProductAttributePOAttributeValuePO.domainIDAttribute = classDescription.getAttributeDescription("domainID");
		ProductAttributePOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");
	}
	/**
	* Create a new persistent object
	* @param name the name of the attribute value
	* @param localeID the locale of the attribute value
	* @param type the type of the attribute value
	* @param owner the attribute value belongs to this product attribute
	*/
	public ProductAttributePOAttributeValuePO create(String name, String localeID, int type, ProductAttributePO owner) {
		String ownerID = owner.getUUID();
		// The owner must be non-null, because its UUID is part of the composite key. The same
		// owner, name and locale always give the same key.
		ProductAttributePOAttributeValuePOKey key = new ProductAttributePOAttributeValuePOKey(ownerID, name, localeID);
		ProductAttributePOAttributeValuePO instance = (ProductAttributePOAttributeValuePO) getEngine().getPersistenceManager().createObject(key, getClassDescription());

		// The int type is boxed and stored through the typeAttribute description inherited from
		// the base class.
		instance.setAttributeValue(ProductAttributePOAttributeValuePO.typeAttribute, new Integer(type));
		instance.setRelatedObject(ProductAttributePOAttributeValuePO.ownerRelation, owner);
		PartitionMgr partitionMgr = NamingMgr.getManager(PartitionMgr.class);
		// With partitioning off, the domain ID attribute is left as the persistence manager
		// created it.
		if (partitionMgr.isPartitioningEnabled())
		{
			instance.setDomainID(owner.getDomainID());
		}
		return instance;
	}
	
	public void remove(ProductAttributePOAttributeValuePOKey key) {
		ProductAttributePOAttributeValuePO object = getObjectByPrimaryKey(key);
		// A key with no stored object is ignored rather than treated as an error.
		if (object != null) {
			object.remove();
		}
	}
	public ProductAttributePOAttributeValuePO findByPrimaryKey(ProductAttributePOAttributeValuePOKey key) throws FinderException {
		return (ProductAttributePOAttributeValuePO) super.findByPrimaryKeyObject(key);
	}
	
	public ProductAttributePOAttributeValuePO getObjectByPrimaryKey(ProductAttributePOAttributeValuePOKey key) {
		return (ProductAttributePOAttributeValuePO) super.getObjectByPrimaryKeyObject(key);
	}
	
	public ProductAttributePOAttributeValuePO findByPrimaryKey(ProductAttributePOAttributeValuePOKey key, FindMode mode) throws FinderException {
		return (ProductAttributePOAttributeValuePO) super.findByPrimaryKeyObject(key,mode);
	}
	
	public ProductAttributePOAttributeValuePO getObjectByPrimaryKey(ProductAttributePOAttributeValuePOKey key, FindMode mode) {
		return (ProductAttributePOAttributeValuePO) super.getObjectByPrimaryKeyObject(key,mode);
	}
}
