package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * Class to represent the unique id of an ProductListPricePO
 */
public class ProductListPricePOKey extends ORMObjectKey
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
	public ProductListPricePOKey() { }

	/**
	 * Both parts must be non-null, because hashCode and equals dereference them directly.
	 */
	public ProductListPricePOKey(String productID, String currency)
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
		// Changing a key field after the key is placed in a hash-based collection leaves it under
		// its old hash.
		productID = avalue;
	}
	
	/**
	 * get the currency
     *
     * @return  the currency assigned with this ProductListPricePO.
	 */
	public String getCurrency()
	{
		return currency;
	}
    
	/**
	 * assign the currency. The attribute is part of the primary key.
     *
     * @param avalue     currency to be assigned to this ProductListPrice
	 */
	public void setCurrency(String avalue)
	{
		currency = avalue;
	}

	/**
	 * @return  the hash code of the ProductListPricePOKey.
	 */
	@Override
	public int hashCode()
	{   
		// XOR of both string hashes. Swapping the two values gives the same hash, but equals still
		// separates them.
		int h = 0;
		h ^= productID.hashCode();
		h ^= currency.hashCode();
		return h;
	}

	/**
	 * compare a ProductListPricePOKey object with the current object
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
		     !(objectToCompareWith instanceof ProductListPricePOKey) )
			return false;
        
		ProductListPricePOKey that = (ProductListPricePOKey) objectToCompareWith;

		// Equality needs an exact, case-sensitive match of both productID and currency.
		if ( !productID.equals(that.productID) )     
			return false;
        
		if ( !currency.equals(that.currency) )     
			return false;
        
		return true;
	}
    
	@Override
	public String toString()
	{
		// Formats as the class name plus "[productID, currency]", for example
		// "...ProductListPricePOKey[abc, USD]".
		StringBuilder buf = new StringBuilder(getClass().getName());
        
		buf.append("[");
		buf.append(productID);
		buf.append(", ");
		buf.append(currency);
		buf.append("]");
        
		return buf.toString();
	}

}
