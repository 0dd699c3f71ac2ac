package com.cyrinor.beehive.xcs.capi.price;

import com.cyrinor.beehive.xcs.capi.product.Product;

/**
 * This is a simple marker interface for product cost prices.
 */
public interface ProductCostPrice extends ProductPrice
{
	/**
	 * This method gets the product object contained in the one-to-one relation.
	 *
	 * @return the product object contained in the one-to-one relation.
	 */
	@Override
	Product getProduct();
}
