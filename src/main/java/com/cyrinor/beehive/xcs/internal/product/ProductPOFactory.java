package com.cyrinor.beehive.xcs.internal.product;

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
 * Factory for the ProductPO class.
 */
public class ProductPOFactory extends Factory
{
	/**
	 * Factory name.
	 */
	@Deprecated
	public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.product.ProductPO";

	/**
	 * Constructor.
	 * @param engine ORMEngine
	 * @param classDescription ClassDescription
	 */
	public ProductPOFactory(ORMEngine engine, ClassDescription classDescription)
	{
		// Every attribute and relation description is stored in static fields of ProductPO.
		// ProductPO accessors therefore read null descriptions until a factory has been
		// constructed, and each later factory overwrites them.
		super(engine, classDescription);
		// The strings must match the attribute and relation names in the class description
		// exactly, so renaming an attribute means changing its string here too.
		ProductPO.typeCodeAttribute = classDescription.getAttributeDescription("typeCode");
		ProductPO.SKUAttribute = classDescription.getAttributeDescription("SKU");
		ProductPO.manufacturerNameAttribute = classDescription.getAttributeDescription("manufacturerName");
		ProductPO.manufacturerSKUAttribute = classDescription.getAttributeDescription("manufacturerSKU");
		ProductPO.supplierNameAttribute = classDescription.getAttributeDescription("supplierName");
		ProductPO.supplierSKUAttribute = classDescription.getAttributeDescription("supplierSKU");
		ProductPO.onlineFlagAttribute = classDescription.getAttributeDescription("onlineFlag");
		ProductPO.templateAttribute = classDescription.getAttributeDescription("template");
		ProductPO.minOrderQuantityValueAttribute = classDescription.getAttributeDescription("minOrderQuantityValue");
		ProductPO.maxOrderQuantityValueAttribute = classDescription.getAttributeDescription("maxOrderQuantityValue");
		ProductPO.stepQuantityValueAttribute = classDescription.getAttributeDescription("stepQuantityValue");
		ProductPO.unitAttribute = classDescription.getAttributeDescription("unit");
		ProductPO.originalProductUUIDAttribute = classDescription.getAttributeDescription("originalProductUUID");
		ProductPO.taxClassIDAttribute = classDescription.getAttributeDescription("taxClassID");
		ProductPO.productTypeIDAttribute = classDescription.getAttributeDescription("productTypeID");
		ProductPO.defaultProductVariationIDAttribute = classDescription.getAttributeDescription("defaultProductVariationID");
		ProductPO.availableFlagAttribute = classDescription.getAttributeDescription("availableFlag");
		ProductPO.defaultCatalogCategoryIDAttribute = classDescription.getAttributeDescription("defaultCatalogCategoryID");
		ProductPO.offeredProductIDAttribute = classDescription.getAttributeDescription("offeredProductID");
		ProductPO.priceQuantityValueAttribute = classDescription.getAttributeDescription("priceQuantityValue");
		ProductPO.validFromAttribute = classDescription.getAttributeDescription("validFrom");
		ProductPO.validToAttribute = classDescription.getAttributeDescription("validTo");
		ProductPO.synchronizedAttribute = classDescription.getAttributeDescription("synchronized");
		ProductPO.lastOrderDateDBAttribute = classDescription.getAttributeDescription("lastOrderDateDB");
		ProductPO.endOfLifeDBAttribute = classDescription.getAttributeDescription("endOfLifeDB");
		ProductPO.derivingDatesFlagAttribute = classDescription.getAttributeDescription("derivingDatesFlag");
		ProductPO.availabilityStatusAttribute = classDescription.getAttributeDescription("availabilityStatus");
		ProductPO.productVariationPositionAttribute = classDescription.getAttributeDescription("productVariationPosition");
		ProductPO.offerPOsRelation = classDescription.getRelationDescription("offerPOs");
		ProductPO.offeredProductPORelation = classDescription.getRelationDescription("offeredProductPO");
		ProductPO.productVariationPORelation = classDescription.getRelationDescription("productVariationPO");
		ProductPO.listPricePOsRelation = classDescription.getRelationDescription("listPricePOs");
		ProductPO.variableVariationAttributePOsRelation = classDescription.getRelationDescription("variableVariationAttributePOs");
		ProductPO.productCategoryAssignmentsRelation = classDescription.getRelationDescription("productCategoryAssignments");
		ProductPO.costPricePOsRelation = classDescription.getRelationDescription("costPricePOs");
		ProductPO.productCompletenessPOsRelation = classDescription.getRelationDescription("productCompletenessPOs");
		ProductPO.productApprovalPOsRelation = classDescription.getRelationDescription("productApprovalPOs");
		ProductPO.productVariationPOsRelation = classDescription.getRelationDescription("productVariationPOs");
		ProductPO.roleAssignmentsRelation = classDescription.getRelationDescription("roleAssignments");
		ProductPO.domainIDAttribute = classDescription.getAttributeDescription("domainID");
	}

	/**
	 * Creates a new instance of ProductPO.
	 * @param UUID String
	 * @param domainID String
	 * @return ProductPO
	 */
	public ProductPO create(String UUID, String domainID)
	{
		// Only the UUID goes into the key. The domain is set afterwards as an ordinary attribute
		// and is not part of the object's identity.
		ProductPOKey key = new ProductPOKey(UUID);
		ProductPO instance = (ProductPO) this.getEngine().getPersistenceManager().createObject(key, getClassDescription());
		instance.setAttributeValue(ProductPO.domainIDAttribute, domainID);
		return instance;
	}

	/**
	 * Creates a new instance of ProductPO.
	 * @param domain Domain
	 * @return ProductPO
	 */
	public ProductPO create(Domain domain)
	{
		// A new UUID string is generated on every call, so each call creates an object under a new
		// key in the given domain.
		return create(UUIDMgr.getInstance().createUUIDString(), domain.getUUID());
	}

	/**
	 * Removes an instance of ProductPO with a key defined by primaryKey.
	 * @param primaryKey ProductPOKey
	 */
	public void remove(ProductPOKey primaryKey)
	{
		// Removing a key that finds no object does nothing; no error is raised.
		ProductPO object = getObjectByPrimaryKey(primaryKey);
		if (object != null)
		{
			object.remove();
		}
	}

	/**
	 * Finds an instance of ProductPO with a key defined by primaryKey.
	 * @param primaryKey ProductPOKey
	 * @return ProductPO
	 * @exception FinderException 
	 * @deprecated
	 */
	@Deprecated
	public ProductPO findByPrimaryKey(ProductPOKey primaryKey) throws FinderException
	{
		// Unlike getObjectByPrimaryKey, this variant declares FinderException. remove relies on
		// the non-throwing variant instead.
		return (ProductPO) super.findByPrimaryKeyObject(primaryKey);
	}

	/**
	 * Finds an instance of ProductPO with a key defined by primaryKey.
	 * @param primaryKey ProductPOKey
	 * @return ProductPO
	 */
	public ProductPO getObjectByPrimaryKey(ProductPOKey primaryKey)
	{
		return (ProductPO) super.getObjectByPrimaryKeyObject(primaryKey);
	}

	/**
	 * Finds an instance of ProductPO with a key defined by primaryKey.
	 * @param primaryKey ProductPOKey
	 * @param findMode FindMode
	 * @return ProductPO
	 * @exception FinderException 
	 * @deprecated
	 */
	@Deprecated
	public ProductPO findByPrimaryKey(ProductPOKey primaryKey, FindMode findMode) throws FinderException
	{
		return (ProductPO) super.findByPrimaryKeyObject(primaryKey, findMode);
	}

	/**
	 * Finds an instance of ProductPO with a key defined by primaryKey.
	 * @param primaryKey ProductPOKey
	 * @param findMode FindMode
	 * @return ProductPO
	 */
	public ProductPO getObjectByPrimaryKey(ProductPOKey primaryKey, FindMode findMode)
	{
		return (ProductPO) super.getObjectByPrimaryKeyObject(primaryKey, findMode);
	}

	/**
	 * Finder.
	 * @param domainID String
	 * @return Collection
	 * @deprecated
	 */
	@Deprecated
	public Enumeration findByDomainID(String domainID)
	{
		
		// This is an Enumeration view over the collection getObjectsByDomainID returns, not a
		// Collection as the tag above says.
		return Collections.enumeration(this.getObjectsByDomainID(domainID));
	}

	/**
	 * Finder.
	 * @param domainID String
	 * @return ORMObjectCollection
	 */
	public ORMObjectCollection getObjectsByDomainID(String domainID)
	{
		// Selects by the domainID attribute with the engine's default cache mode. The overload
		// below lets the caller choose the cache mode.
		return this.getEngine().getPersistenceManager().getObjectsByAttribute(domainID, ProductPO.domainIDAttribute, getClassDescription());
	}
	
	/**
	 * Finder.
	 * @param domainID String
	 * @param cacheMode Cache Mode
	 * @return ORMObjectCollection
	 */
	public ORMObjectCollection getObjectsByDomainID(String domainID, CacheMode cacheMode)
	{
		return this.getEngine().getPersistenceManager().getObjectsByAttribute(domainID, ProductPO.domainIDAttribute, getClassDescription(), cacheMode);
	}	

	/**
	 * Finder.
	 * @param productTypeID String
	 * @return Collection
	 * @deprecated
	 */
	@Deprecated
	public Enumeration findByProductTypeID(String productTypeID)
	{
		// This is an Enumeration view over the collection getObjectsByProductTypeID returns.
		return Collections.enumeration(this.getObjectsByProductTypeID(productTypeID));
	}

	/**
	 * Finder.
	 * @param productTypeID String
	 * @return ORMObjectCollection
	 */
	public ORMObjectCollection getObjectsByProductTypeID(String productTypeID)
	{
		// This is the same attribute lookup as for the domain, keyed on productTypeID instead.
		return this.getEngine().getPersistenceManager().getObjectsByAttribute(productTypeID, ProductPO.productTypeIDAttribute, getClassDescription());
	}
	
	/**
	 * Finder.
	 * @param productTypeID String
	 * @param cacheMode Cache Mode
	 * @return ORMObjectCollection
	 */
	public ORMObjectCollection getObjectsByProductTypeID(String productTypeID, CacheMode cacheMode)
	{
		return this.getEngine().getPersistenceManager().getObjectsByAttribute(productTypeID, ProductPO.productTypeIDAttribute, getClassDescription(), cacheMode);
	}	
}
