package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;
import com.cyrinor.beehive.xcs.capi.price.ProductListPrice;
import com.cyrinor.beehive.xcs.capi.price.ProductPrice;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Standard implementation for product list price
 */
public class ProductListPricePO 
	extends ORMObject implements ProductListPrice
{
	/**  ProductListPricePO Attribute descriptions */
	public static AttributeDescription productIDAttribute = null;

	/**
	 * These descriptors are shared by all instances and are assigned by the
	 * ProductListPricePOFactory constructor. Accessors cannot work before that factory exists.
	 */
	public static AttributeDescription currencyAttribute = null;

	public static AttributeDescription valueAttribute = null;

	public static AttributeDescription netPriceFlagAttribute = null;

	public static AttributeDescription domainIDAttribute = null;

	public static AttributeDescription lastModifiedAttribute = null;
    
	public static AttributeDescription ocaAttribute = null;
    
	/**
	 * Filled from the relation named "productPO"; onChange and getProduct depend on it.
	 */
	public static RelationDescription productPORelation = null;

	public ProductListPricePO(ORMObjectFactory aFactory, ProductListPricePOKey aKey)
	{
		super(aFactory, aKey);
	}

	public String getFactoryName()
	{
		// The class name equals ProductListPricePOFactory.FACTORY_NAME, which ties this object to
		// its factory.
		return getClass().getName();
	}

	public void load()
	{
		// Loading is a full refresh of the persistent state.
		refresh();
	}

	/**
	 * Handles the change of a price attribute by touching the related product.
	 */
	public void onChange()
	{
		// Any attribute change touches the related product. The relation must already be set, and
		// the product must be a ProductPO, or this cast fails.
		ProductPO pp = (ProductPO)getProduct();
		pp.touch();
	}
        
	/**
	 * get the productID 
     *
     * @return  the productID attribute of this object
	 */
	@Override
	public String getProductID()
	{
		String res = (String) getAttributeValue(productIDAttribute);
		// Unset values read as "" rather than null, so callers need no null check.
		return (res != null) ? res : "";
	}

	/**
	 * get the currency
     *
     * @return  the currency assigned with this ProductListPrice.
	 */
	@Override
	public String getCurrency()
	{
		String res = (String) getAttributeValue(currencyAttribute);
		return (res != null) ? res : "";
	}

	/** get the value
     * @return value
	 */
	@Override
	public java.math.BigDecimal getValue()
	{
		java.math.BigDecimal res = (java.math.BigDecimal) getAttributeValue(valueAttribute);
		// An unset value reads as zero, so getAmount always has a number to use.
		return (res != null) ? res : new BigDecimal("0");
	}
    
	/** set the price
     *
     * @param v the price
	 */
	@Override
	public void setValue(java.math.BigDecimal v)
	{
		// The product is touched only when setAttributeValue returns true.
		if ( setAttributeValue(valueAttribute, v) )
			onChange();
	}
    
	/** 
     *
     * @return net price flag
	 */
	@Override
	public boolean isNetPrice()
	{
		Boolean res = (Boolean) getAttributeValue(netPriceFlagAttribute);
		// An unset flag reads as false, the same as a gross price.
		return (res != null) ? res.booleanValue() : false;
	}
    
	/** 
     * @param flag netPriceFlag
	 */
	@Override
	public void setNetPrice(boolean flag)
	{
		if ( setAttributeValue(netPriceFlagAttribute, new Boolean(flag)) )
			onChange();
	}

	/**
	 * get the domainID
     *
     * @return  the domainID.
	 */
	@Override
	public String getDomainID()
	{
		String res = (String) getAttributeValue(domainIDAttribute);
		return (res != null) ? res : "";
	}
    
	/** set the domainID
     * @param v value for domainID
	 */
	@Override
	public void setDomainID(String v)
	{
		if ( setAttributeValue(domainIDAttribute, v) )
			onChange();
	}
    
	/**
	 * transport object accessor to get the information in the attribute
     *
     * @return this attribute
	 */
	public boolean getDomainIDNull()
	{
		// Reports the stored null, which getDomainID hides by returning "".
		return (getAttributeValue(domainIDAttribute) == null);
	}
	
	/**
	 * transport object accessor to set this attribute to null
	 */
	public void setDomainIDNull(boolean v)
	{
		if ( v && setAttributeValue(domainIDAttribute, null ) )
			onChange();
	}

	/**
	 * get the date of last modification
     *
     * @return lastModified
	 */
	@Override
	public java.util.Date getLastModified()
	{
		// No default is applied here: an unset date comes back as null.
		return (java.util.Date) getAttributeValue(lastModifiedAttribute);
	}
    
	/** set the last modified date  
     * @param v value for lastModified
	 */
	@Override
	public void setLastModified(java.util.Date v)
	{
		if ( setAttributeValue(lastModifiedAttribute, v) )
			onChange();
	}
    
	/**
	 * transport object accessor to get the information in the attribute
     *
     * @return this attribute
	 */
	public boolean getLastModifiedNull()
	{
		return (getAttributeValue(lastModifiedAttribute) == null);
	}
	
	/**
	 * transport object accessor to set this attribute to null
	 */
	public void setLastModifiedNull(boolean v)
	{
		if ( v && setAttributeValue(lastModifiedAttribute, null ) )
			onChange();
	}

	/**
	 * returns the oca field
     *
     * @return     the oca field of this price
	 */
	public int getOca()
	{
		Integer res = (Integer) getAttributeValue(ocaAttribute);
        
		// An unset oca reads as 0.
		return (res != null) ? res.intValue() : 0;
	}
    
	/**
	 * the oca field is not writable through this object; the value is ignored
     *
     * @param aValue   the oca field value
	 */
	public void setOca(int aValue)
	{
	}

	/**
	 * transport object accessor to get the information in the attribute
     *
     * @return this attribute
	 */
	public boolean getOcaNull()
	{
		return (getAttributeValue(ocaAttribute) == null);
	}
	
	/**
	 * the oca field is not writable through this object; the call is ignored
	 */
	public void setOcaNull(boolean v)
	{
	}
    
	/**
	 *
     * @return the related product persistent object
	 */
	public ProductPO getProductPO()
	{       
		return (ProductPO) getRelatedObject(productPORelation);
	}

	/**
	 * return the related product  
     *
     * @return returns the related product
	 */
	@Override
	public Product getProduct()
	{
		return getProductPO();
	}

	/**
	 * returns the price amount
     *
     * @return the price
	 */
	@Override
	public Money getAmount()
	{
		// Built from the getters above, so unset attributes give their defaults instead of null.
		return new Money( getCurrency(), getValue() );
	}

	/**
	 * returns the original price or null when this is the original price
     *
     * @return the originalPrice
	 */
	@Override
	public ProductPrice getOriginalPrice()
	{
		// A persistent list price is its own original, so null is returned here.
		return null;
	}
}
