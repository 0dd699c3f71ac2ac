package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.partition.PartitionMgr;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;

import java.math.BigDecimal;

/**
 * Implementation of an <code>ProductListPriceFactory</code>
 */
public class ProductListPricePOFactory 
	extends Factory
{
	/**
	 * registered name
	 */
	public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.price.ProductListPricePO";
	
	/**
	 * Constructor
	 * 
	 * @param engine the ORM engine
	 * @param description the description of the persistent object
	 */
	public ProductListPricePOFactory(ORMEngine engine, ClassDescription description)
	{
		// Fills the static descriptors shared by all ProductListPricePO instances. Each new
		// factory overwrites them.
		super(engine, description);

		ProductListPricePO.productIDAttribute = description.getAttributeDescription("productID");
		ProductListPricePO.currencyAttribute = description.getAttributeDescription("currency");
		ProductListPricePO.valueAttribute = description.getAttributeDescription("value");
		ProductListPricePO.netPriceFlagAttribute = description.getAttributeDescription("netPriceFlag");
		ProductListPricePO.domainIDAttribute = description.getAttributeDescription("domainID");

		ProductListPricePO.ocaAttribute = description.getAttributeDescription("oca");
		ProductListPricePO.lastModifiedAttribute = description.getAttributeDescription("lastModified");

		// The relation name starts in lower case here, and getProductPO reads this descriptor.
		ProductListPricePO.productPORelation = description.getRelationDescription("productPO");
	}

	/**
	 * Factory method to create a new instance of ProductListPrice
	 *
	 * @param currency the currency of the price
	 * @param value the price value
	 * @param aProductPO the related product
	 * @return the newly created ProductListPrice 
	 */
	public ProductListPricePO create(String currency, BigDecimal value, ProductPO aProductPO)
	{
		// build primary key
		String productID = aProductPO.getUUID();
		// The key is (product UUID, currency), at most one list price per product and currency.
		// aProductPO must be non-null.
		ProductListPricePOKey key = new ProductListPricePOKey(productID,currency);			

		// create new object
		ProductListPricePO plp = (ProductListPricePO) getEngine().getPersistenceManager().createObject(key, getClassDescription());		
		// Written through setAttributeValue directly, so no onChange fires. That matters because
		// onChange needs the product relation, which is only set on the next line.
		plp.setAttributeValue(ProductListPricePO.valueAttribute, value);
		plp.setRelatedObject(ProductListPricePO.productPORelation, aProductPO);
		// setDomainID fires onChange, which reads the related product, so this step must stay
		// after the relation is set.
		PartitionMgr pMgr = (PartitionMgr) NamingMgr.getInstance().lookupManager("PartitionMgr");
		// Without partitioning the domain ID stays unset and reads back as "".
		if (pMgr.isPartitioningEnabled())
		{
			plp.setDomainID( aProductPO.getDomainID() );
		}

		return plp;
	}

	/**
	 * Factory method for removing an existing instance of ProductListPrice
	 *
	 * @param aKey primary key of the ProductListPrice to be removed
	 */
	public void remove(ProductListPricePOKey aKey)
	{
		// A missing price is a silent no-op.
		ProductListPricePO plp = getObjectByPrimaryKey(aKey);
		if ( plp != null )
			plp.remove();
	}  	
    
	/**
	 * Finder for primary key of ProductListPrice
	 *
	 * @param aKey ProductListPricePOKey
	 *
	 * @return ProductListPricePO
	 * @throws FinderException
	 */
	public ProductListPricePO findByPrimaryKey(ProductListPricePOKey aKey)
		throws FinderException
	{
		// Declares FinderException, unlike getObjectByPrimaryKey.
		return (ProductListPricePO)super.findByPrimaryKeyObject(aKey);
	}
    
	/**
	 * Load method for the primary key of ProductListPrice
	 *
	 * @param aKey ProductListPricePOKey
	 *
	 * @return ProductListPricePO
	 */
	public ProductListPricePO getObjectByPrimaryKey(ProductListPricePOKey aKey)
	{
		return (ProductListPricePO)super.getObjectByPrimaryKeyObject(aKey);
	}
    
	/**
	 * Finder for primary key of ProductListPrice
	 *
	 * @param aKey ProductListPricePOKey
	 * @param aFindMode FindMode
	 *
	 * @return ProductListPricePO
	 * @throws FinderException
	 */
	public ProductListPricePO findByPrimaryKey(ProductListPricePOKey aKey, FindMode aFindMode)
		throws FinderException
	{
		return (ProductListPricePO)super.findByPrimaryKeyObject(aKey, aFindMode);
	}

	/**
	 * Load method for the primary key of ProductListPrice
	 *
	 * @param aKey ProductListPricePOKey
	 * @param aFindMode FindMode
	 *
	 * @return ProductListPricePO
	 */
	public ProductListPricePO getObjectByPrimaryKey(ProductListPricePOKey aKey, FindMode aFindMode)
	{
		return (ProductListPricePO)super.getObjectByPrimaryKeyObject(aKey, aFindMode);
	}
}
