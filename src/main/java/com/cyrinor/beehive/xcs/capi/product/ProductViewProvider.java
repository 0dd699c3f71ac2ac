package com.cyrinor.beehive.xcs.capi.product;

import com.cyrinor.beehive.core.capi.common.Provider;

/**
 * This interface defines methods for creating an <code>ProductView</code>
 * 
 */
public interface ProductViewProvider extends Provider
{
    /**
     * This constant is used to register this <code>Provider</code> within the <code>ProviderRegistry</code>. 
     */
    public static final String REGISTRY_NAME = "ProductViewProvider" ; 
    
    
    /**
     * Creates a product view instance in the given domain context. The returned <code>Product</code> has only the 
     * <code>UUID</code> and SKU of the product assigned. Instances returned by this method are not able to re-adjust their 
     * SKU by changes in the product underneath. Also they are not able to check, whether the referred product is in fact 
     * assigned to the given domain. However because product uuid's cannot be mixed up, the object is created from a
     * <code>Product</code> instance of the correct domain. This is required if the user changed a SKU of a product, so 
     * the cached sku could not be found.
     * <br>
     * The returned instance, which is either an instance already cached during the current session, or a newly created instance 
     * should be consistent within the current session. Accordingly, that SKU changes on the product are reflected by updating 
     * the SKU in the product view. Thus, instances returned by this method <strong>should</strong> be treated potentially 
     * outdated and <em>not</em> for displaying their SKU data. On the other hand, instances returned by this method provide a 
     * fast access to product mastership information (the type code of a product is part of the <code>Product</code> view).  
     * 
     * @param uuid the UUID of the product view object
     * @param domainID the domain ID in which the product view instance is provided
     * @return the create product view instance
     */
    public Product create( String uuid, String domainID );

}
