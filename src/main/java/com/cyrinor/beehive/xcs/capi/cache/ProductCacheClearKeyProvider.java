package com.cyrinor.beehive.xcs.capi.cache;

import com.cyrinor.beehive.cache.capi.common.CacheClearKeyProvider;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectPOKey;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.internal.product.DerivedProductPO;
import com.cyrinor.beehive.xcs.internal.product.DerivedProductPOKey;

/**
 * This keyprovider is responsible for delivering the right 
 * cache clear key in case of product changes.<br>
 * The difference to the product classcachecreatekeyprovider is that this is 
 * only taking care of single product modifications, and not the class of products
 */
public class ProductCacheClearKeyProvider implements CacheClearKeyProvider<PersistentObjectPOKey>
{
    
	public ProductCacheClearKeyProvider()
	{
		super();
	}

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.cache.capi.common.CacheClearKeyProvider#canProvideCacheClearKey(java.lang.Object)
     */
    public boolean canProvideCacheClearKey(Object objectType)
    {
        // Accepts the product itself, a derived product, or a derived product's key. All three map
        // to a PersistentObjectPOKey.
        if ((objectType instanceof Product) || (objectType instanceof DerivedProductPO) || (objectType instanceof DerivedProductPOKey))
        {
            return true;
        }
        return false;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.cache.capi.common.CacheClearKeyProvider#provideCacheClearKey(java.lang.Object)
     */
    public PersistentObjectPOKey provideCacheClearKey(Object object)
    {
        if (object instanceof Product)
        {
            Product prod = (Product) object;
            return new PersistentObjectPOKey(prod.getUUID());
        }
        else if (object instanceof DerivedProductPO)
        {
            DerivedProductPO derivedProd = (DerivedProductPO) object;
            // A derived product yields the key of its base product, not its own, so entries stored
            // under the base product's UUID are cleared.
            return new PersistentObjectPOKey(derivedProd.getBaseProduct().getUUID());
        }
        else if (object instanceof DerivedProductPOKey)
        {
            DerivedProductPOKey derivedProdKey = (DerivedProductPOKey) object;
            // Same result as for DerivedProductPO, but taken from the key's base product ID
            // without resolving any object.
            return new PersistentObjectPOKey(derivedProdKey.getBaseProductID());
        }
        // Only reached for types that canProvideCacheClearKey rejects.
        return null;
    }

}
