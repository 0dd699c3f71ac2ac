package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;

import java.math.BigDecimal;

/**
 * Implementation of an <code>ProductCostPriceFactory</code>
 */
public class ProductCostPricePOFactory 
	extends Factory
{
	/**
	 * registered name of this factory
	 */
	public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.price.ProductCostPricePO";
	
	/**  
	 * Constructor
	 * 
	 * @param engine the ORM engine
	 * @param description the description of the persistent object
	 */
	public ProductCostPricePOFactory(ORMEngine engine, ClassDescription description)
	{   
		// Fills the static descriptors that every ProductCostPricePO accessor reads. They stay
		// null until this factory is built, and each new factory overwrites them for all
		// instances.
		super(engine, description);

		// The strings are the attribute names in the class description, so renaming a mapped
		// attribute means changing the string here too.
		ProductCostPricePO.productIDAttribute = description.getAttributeDescription("productID");
		ProductCostPricePO.currencyAttribute = description.getAttributeDescription("currency");
		ProductCostPricePO.valueAttribute = description.getAttributeDescription("value");
		ProductCostPricePO.netPriceFlagAttribute = description.getAttributeDescription("netPriceFlag");
		ProductCostPricePO.domainIDAttribute = description.getAttributeDescription("domainID");

		ProductCostPricePO.ocaAttribute = description.getAttributeDescription("oca");
		ProductCostPricePO.lastModifiedAttribute = description.getAttributeDescription("lastModified");

		// The relation is looked up by the exact name "ProductPO", capital first letter included.
		ProductCostPricePO.ProductPORelation = description.getRelationDescription("ProductPO");
	}

	/**
	 * Factory method to create a new instance of ProductCostPrice
	 *
	 * @param currency the currency of the price
	 * @param value the price value
	 * @param aProductPO the related product
	 * @return the newly created ProductCostPrice 
	 */
	public ProductCostPricePO create(String currency, BigDecimal value, ProductPO aProductPO)
	{
		// build primary key
		String productID = aProductPO.getUUID();
		// The key is (product UUID, currency), so there is at most one cost price per product and
		// currency. aProductPO must be non-null because its UUID is read here.
		ProductCostPricePOKey key = new ProductCostPricePOKey(productID,currency);			

		// create new object
		ProductCostPricePO pcp = (ProductCostPricePO) getEngine().getPersistenceManager().createObject(key, getClassDescription());		
		// Value and product are set after creation, because the persistence manager builds the
		// object from the key alone.
		pcp.setAttributeValue(ProductCostPricePO.valueAttribute, value);
		pcp.setRelatedObject(ProductCostPricePO.ProductPORelation, aProductPO);

		return pcp;
	}

	/**
	 * Factory method for removing an existing instance of ProductCostPrice
	 *
	 * @param aKey primary key of the ProductCostPrice to be removed
	 */
	public void remove(ProductCostPricePOKey aKey)
	{
		// An unknown key finds nothing and the call silently does nothing; no exception is thrown.
		ProductCostPricePO pcp = getObjectByPrimaryKey(aKey);
		if ( pcp != null )
			pcp.remove();
	}  	
    
	/**
	 * Finder for primary key of ProductCostPrice
	 *
	 * @param aKey ProductCostPricePOKey
	 *
	 * @return ProductCostPricePO
	 * @throws FinderException
	 */
	public ProductCostPricePO findByPrimaryKey(ProductCostPricePOKey aKey)
		throws FinderException
	{
		// Unlike getObjectByPrimaryKey, this variant declares FinderException for callers that
		// want a lookup failure reported.
		return (ProductCostPricePO)super.findByPrimaryKeyObject(aKey);
	}
    
	/**
	 * Load method for the primary key of ProductCostPrice
	 *
	 * @param aKey ProductCostPricePOKey
	 *
	 * @return ProductCostPricePO
	 */
	public ProductCostPricePO getObjectByPrimaryKey(ProductCostPricePOKey aKey)
	{
		return (ProductCostPricePO)super.getObjectByPrimaryKeyObject(aKey);
	}
    
	/**
	 * Finder for primary key of ProductCostPrice
	 *
	 * @param aKey ProductCostPricePOKey
	 * @param aFindMode FindMode
	 *
	 * @return ProductCostPricePO
	 * @throws FinderException
	 */
	public ProductCostPricePO findByPrimaryKey(ProductCostPricePOKey aKey, FindMode aFindMode)
		throws FinderException
	{
		return (ProductCostPricePO)super.findByPrimaryKeyObject(aKey, aFindMode);
	}

	/**
	 * Load method for the primary key of ProductCostPrice
	 *
	 * @param aKey ProductCostPricePOKey
	 * @param aFindMode FindMode
	 *
	 * @return ProductCostPricePO
	 */
	public ProductCostPricePO getObjectByPrimaryKey(ProductCostPricePOKey aKey, FindMode aFindMode)
	{
		return (ProductCostPricePO)super.getObjectByPrimaryKeyObject(aKey, aFindMode);
	}
}
