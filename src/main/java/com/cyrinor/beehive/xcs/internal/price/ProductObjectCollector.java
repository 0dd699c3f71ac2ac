package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceChangeEvent;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceChangeEventObjectCollector;
import com.cyrinor.beehive.xcs.capi.product.Product;

import java.util.Collection;
import java.util.HashSet;

/**
 * Default implementation to collect the related products of a product price change event.
 * The product is collected when the object of the event is a product.
 */
public class ProductObjectCollector 
	implements ProductPriceChangeEventObjectCollector
{

	/**
	 * The Product interface's canonical name is the object type this collector answers for.
	 */
	private String objectType = Product.class.getCanonicalName();
	
	@Override
	public Collection<Product> collect(ProductPriceChangeEvent aPriceEvent)
	{
		// collect the changed product 
		PersistentObject po = aPriceEvent.getObject();
		// Returns an empty set rather than null when the event object is not a product.
		Collection<Product> products = new HashSet<Product>();
		// Events about other object types, or with no object, contribute no product.
		if (po != null && po instanceof Product)
		{
			products.add((Product) po);
		}
		
		return products;
	}

	/**
	 * @return the object type to handle with this implementation of product price change event
	 * object collector. 
	 */
	@Override
	public String getObjectType()
	{
		return this.objectType;
	}

}
