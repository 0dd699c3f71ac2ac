package com.cyrinor.beehive.xcs.capi.price;

import com.cyrinor.beehive.core.capi.common.Provider;

/**
 * The Interface <code>ProductPriceQueryProvider</code> must be implemented by
 * provider that need to perform query operations for the ProductPrice interfaces. 
 */
public interface ProductPriceQueryProvider extends Provider
{

	/**
	 * The <code>REGISTRY_NAME</code> is used to bind this Collaboration API
	 * to a naming space.
	 */
	public final static String REGISTRY_NAME = "ProductPriceQueryProvider";
    
    /**
     * Creates a product price query object.
     *
     * @param productUUID the UUID of the product
     * @param domainID the domain ID, used for derived prices only
     * @param currencyCode the currency code
     * @param className the fully qualified name of the price class
     * @return the created query object
     */
    public Object create(String productUUID, String domainID,
							   				String currencyCode, 
							   				String className);

}
