package com.cyrinor.beehive.xcs.capi.price;

import com.cyrinor.beehive.xcs.capi.product.Product;

import java.util.Collection;

/**
 * This interface is used by an object that can collect products 
 * out of a persistent object represented by a "ProductPriceChangeEvent".
 * 
 * @see ProductPriceChangeEvent
 */
public interface ProductPriceChangeEventObjectCollector
{
	/**
	 * collects and return all products that are affected by the given
	 * price change event.
	 * @param productPriceChangeEvent
	 * 			a price change event to inspect
	 * @return a collection with all relevant products or an empty collection
	 */
	public Collection<Product> collect(ProductPriceChangeEvent productPriceChangeEvent);
	
	/**
	 * returns the object type name which this collector collects for.
	 * @return the class name
	 */
	public String getObjectType();
}
