package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * Class to represent the unique id of an ProductCostPricePO
 */
public class ProductCostPricePOKey extends ORMObjectKey
{
	/**
	 * Generated Id.
	 */
	private static final long serialVersionUID = 1L;

	// -- private data 
    
	/**  
	 *  primary key attribute */
	private String productID;

	/**  
	 *  primary key attribute */
	private String currency;

	/**  
	 * Constructor of primary key.
	 */
	public ProductCostPricePOKey() { }

	/**
	 * Both parts are required: hashCode and equals dereference productID and currency without a
	 * null check.
	 */
	public ProductCostPricePOKey(String productID, String currency)
	{
		this.productID = productID;
		this.currency = currency;
	}

	/**
	 * get the productID 
     *
     * @return  the productID attribute of this object
	 */
	public String getProductID()
	{
		return productID;
	}
    
	/**
	 * assign a new value to the productID attribute
     *
     * @param avalue     new value for the productID attribute of this object
	 */
	public void setProductID(String avalue)
	{
		// Key fields are mutable. Changing one after the key is stored in a hash-based collection
		// leaves it under its old hash.
		productID = avalue;
	}
	
	/**
	 * get the currency
     *
     * @return  the currency assigned with this ProductCostPricePO.
	 */
	public String getCurrency()
	{
		return currency;
	}
    
	/**
	 * assign the currency. The attribute is part of the primary key.
     *
     * @param avalue     currency to be assigned to this ProductCostPrice
	 */
	public void setCurrency(String avalue)
	{
		currency = avalue;
	}


	/**
	 * @return  the hash code of the ProductCostPricePOKey.
	 */
	@Override
	public int hashCode()
	{   
		// XOR of both hashes, so the order of the parts does not change the result. For example,
		// ("A","B") and ("B","A") hash alike, but equals still tells them apart.
		int h = 0;
		h ^= productID.hashCode();
		h ^= currency.hashCode();
		return h;
	}

	/**
	 * compare a ProductCostPricePOKey object with the current object
     *
     * @param  objectToCompareWith the object to compare with
     * @return true if the objectToCompareWith is identical with the current object
	 */
	@Override
	public boolean equals(Object objectToCompareWith)
	{
		if ( this == objectToCompareWith)
			return true;
        
		if ( (objectToCompareWith == null) ||
		     !(objectToCompareWith instanceof ProductCostPricePOKey) )
			return false;
        
		ProductCostPricePOKey that = (ProductCostPricePOKey) objectToCompareWith;

		// Keys are equal only when both productID and currency match exactly, case included.
		if ( !productID.equals(that.productID) )     
			return false;
        
		if ( !currency.equals(that.currency) )     
			return false;
        
		return true;
	}
    
	@Override
	public String toString()
	{
		// Produces the class name followed by "[productID, currency]", for example
		// "...ProductCostPricePOKey[abc, EUR]".
		StringBuilder buf = new StringBuilder(getClass().getName());
        
		buf.append("[");
		buf.append(productID);
		buf.append(", ");
		buf.append(currency);
		buf.append("]");
        
		return buf.toString();
	}

}
