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
  * This factory class is about BundledProductLineItemPO,
  * which can be used to create, get,delete ,update, cache, and configure all its instances. 
  *
  */
 public class BundledProductLineItemPOFactory
	extends Factory
 {
    /**
     * Factory name
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.bts.internal.orderprocess.BundledProductLineItemPO";
	/**
	 * This is BundledProductLineItemPOFactory constructor, which will
	 * associate this class with its owned BundledProductLineItemPO.
	 *
	 * @param engine the associated ORMEngine for this factory.
	 * @param classDescription the associated class description for this factory.
	 */
	public BundledProductLineItemPOFactory(
		ORMEngine engine,
		ClassDescription classDescription)
	{
		// The base constructor runs first. The static descriptions below are shared by every
		// BundledProductLineItemPO and are overwritten each time this factory is constructed, so
		// the factory must exist before any attribute accessor on the PO is used.
		super(engine, classDescription);
		
		/* load attribute description*/
		
		BundledProductLineItemPO.productLineItemIDAttribute  = classDescription.getAttributeDescription("productLineItemID");
		BundledProductLineItemPO.offerProductRefProductSKUAttribute  = classDescription.getAttributeDescription("offerProductRefProductSKU");
		BundledProductLineItemPO.offerProductRefDomainNameAttribute  = classDescription.getAttributeDescription("offerProductRefDomainName");
		BundledProductLineItemPO.definitionProductRefProductSKUAttribute  = classDescription.getAttributeDescription("definitionProductRefProductSKU");
		BundledProductLineItemPO.definitionProductRefDomainNameAttribute  = classDescription.getAttributeDescription("definitionProductRefDomainName");
		BundledProductLineItemPO.productNameAttribute  = classDescription.getAttributeDescription("productName");
		BundledProductLineItemPO.productShortDescriptionAttribute  = classDescription.getAttributeDescription("productShortDescription");
		BundledProductLineItemPO.productThumbnailAttribute  = classDescription.getAttributeDescription("productThumbnail");
		BundledProductLineItemPO.quantityUnitAttribute  = classDescription.getAttributeDescription("quantityUnit");
		BundledProductLineItemPO.quantityValueAttribute  = classDescription.getAttributeDescription("quantityValue");
		BundledProductLineItemPO.supplierDomainIDAttribute  = classDescription.getAttributeDescription("supplierDomainID");
		BundledProductLineItemPO.parentIDAttribute = classDescription.getAttributeDescription("parentID");
		
		/* load relation description*/
		
		BundledProductLineItemPO.parentItemPORelation = classDescription.getRelationDescription("parentItemPO");
		BundledProductLineItemPO.childItemPOsRelation = classDescription.getRelationDescription("childItemPOs");
		BundledProductLineItemPO.productLineItemPORelation = classDescription.getRelationDescription("productLineItemPO");
		BundledProductLineItemPO.attributeValuePOsRelation = classDescription.getRelationDescription("attributeValuePOs");
	}

	/**
	 * Create BundledProductLineItemPO instance via given UUID and domain ID.
	 *
	 * @param UUID the UUID of the new instance
	 * @param domainID the ID of the domain
	 */
	public BundledProductLineItemPO create(String UUID, String domainID)
	{
		// The UUID alone forms the primary key, so callers passing their own UUID must keep it
		// unique. The domain ID is not part of the key.
		BundledProductLineItemPOKey key = new BundledProductLineItemPOKey(UUID);
		
		BundledProductLineItemPO instance = (BundledProductLineItemPO) getEngine().getPersistenceManager().createObject(key, getClassDescription() );
		
		// The domain ID is written as given, with no lookup or check that the domain exists.
		instance.setAttributeValue(BundledProductLineItemPO.domainIDAttribute, domainID);
		
		return instance;
		
	}

	/**
	 * Create BundledProductLineItemPO instance via given domain object.
	 *
	 * @param domain object of domain 
	 *
	 */
	public BundledProductLineItemPO create(Domain domain)
	{
		// A new UUID is generated on every call, so two calls for the same domain create two
		// distinct items. domain must not be null.
		return this.create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID());
	}
	
	/**
	 * Remove existing BundledProductLineItemPO instance via primary key.
	 *
	 * @param key The primary key of BundledProductLineItemPO
	 * 
	 */
	public void remove(BundledProductLineItemPOKey key)
	{
	   // A key that is not found is ignored rather than raising an error.
	   BundledProductLineItemPO instance = getObjectByPrimaryKey(key);
        if (instance != null)
        {
            instance.remove();
        }		
	}
	

	/**
	 * Find one BundledProductLineItemPO instance via primary key.
	 *
	 * @param  key primary key of BundledProductLineItemPO.
	 * @return A BundledProductLineItemPO instance with the given primary key.<br>
	 * 
	 */
	 public BundledProductLineItemPO findByPrimaryKey(BundledProductLineItemPOKey key) 
	     throws FinderException
	 {
		// Throws FinderException when nothing is found, while getObjectByPrimaryKey returns null
		// instead.
		return (BundledProductLineItemPO) super.findByPrimaryKeyObject(key);
	 }
	
	 
	 /**
	  * Get one BundledProductLineItemPO instance via primary key.
	  * If no BundledProductLineItemPO in current ORMEngine cache
	  * and data storage is found, return null. Otherwise, return
	  * it.
	  *
	  * @param  key primary key of BundledProductLineItemPO.
	  * @return A BundledProductLineItemPO instance with the given
	  *         primary key.
	  */
	 public BundledProductLineItemPO getObjectByPrimaryKey(BundledProductLineItemPOKey key)
	 {
		 return (BundledProductLineItemPO) super.getObjectByPrimaryKeyObject(key);
	 }
	 
	 /**
	 	 * Find one BundledProductLineItemPO instance with findmode via primary key.
	 	 *
	 	 * @param  key primary key of BundledProductLineItemPO.
	 	 * @param  mode the findmode.
	 	 * @return A BundledProductLineItemPO instance with the given primary key.<br>
	 	 * 
	 	 */
	 	 public BundledProductLineItemPO findByPrimaryKey(BundledProductLineItemPOKey key,FindMode mode) 
	 	     throws FinderException
	 	 {
	 		// The FindMode is passed straight through to the base lookup.
	 		return (BundledProductLineItemPO) super.findByPrimaryKeyObject(key, mode);
	 	 }
	 	
	 	 
	 	 /**
	 	  * Get one BundledProductLineItemPO instance with findmode via primary key.
	 	  * If no BundledProductLineItemPO in current ORMEngine cache
	 	  * and data storage is found, return null. Otherwise, return
	 	  * it.
	 	  *
	 	  * @param  key primary key of BundledProductLineItemPO.
	 	  * @param  mode the findmode.
	 	  * @return A BundledProductLineItemPO instance with the given
	 	  *         primary key.
	 	  */
	 	 public BundledProductLineItemPO getObjectByPrimaryKey(BundledProductLineItemPOKey key,FindMode mode)
	 	 {
	 		 return (BundledProductLineItemPO) super.getObjectByPrimaryKeyObject(key, mode);
	 	 }

	/**
	 * Get Enumeration of BundledProductLineItemPO instances via domainID. 
	 * 
	 * @param  value domainID of domain
	 * 
	 * @return Enumeration of BundledProductLineItemPO instances with given domainID,
	 *         or an empty Enumeration if there are no BundledProductLineItemPO instances with given domainID
	 */
	public Enumeration findByDomainID(String value)
	{
		ORMObjectCollection collection = getObjectsByDomainID(value);
		// Wraps the collection from getObjectsByDomainID. An empty collection gives an empty
		// Enumeration. The Enumeration is raw, and its elements are BundledProductLineItemPO
		// instances.
		return Collections.enumeration(collection);
	}

	/**
	 * Get ORMObjectCollection of BundledProductLineItemPO instances via domainID.
	 * 
	 * @param  value domainID of domain
	 * 
	 * @return Collection of BundledProductLineItemPO instances with given domain ID,
	 *         or an empty collection if there are no BundledProductLineItemPO instances with given domain ID.
	 */
	public ORMObjectCollection getObjectsByDomainID(String value)
	{
		// Queries by the domainID attribute without a CacheMode. The overload below lets callers
		// choose the cache mode for the found objects.
		return getEngine().getPersistenceManager().getObjectsByAttribute(value, BundledProductLineItemPO.domainIDAttribute,
	                                                                     getClassDescription());
	}

	/**
   	 * Get ORMObjectCollection of BundledProductLineItemPO instances via domainID.
   	 * 
   	 * @param  value domainID of domain
   	 * @param  cacheMode The cache mode for the found BundledProductLineItemPO.
   	 * 
   	 * @return Collection of BundledProductLineItemPO instances with such domainID , or an empty
   	 *         collection if there are no BundledProductLineItemPO with given domainID.
   	 */
   	public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
   	{
   		// The same query as above, with the caller's CacheMode passed to the persistence manager.
   		return getEngine().getPersistenceManager().getObjectsByAttribute(value, BundledProductLineItemPO.domainIDAttribute,
   				getClassDescription(), cacheMode);
   	}  

 }
