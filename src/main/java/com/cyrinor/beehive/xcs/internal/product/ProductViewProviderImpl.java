package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductViewProvider;
import com.cyrinor.beehive.xcs.internal.productset.ProductSharingHelper;

/**
 * Default Implementation of <code>ProductViewProvider</code> interface
 */
public class ProductViewProviderImpl implements ProductViewProvider
{


    /* (non-Javadoc)
     * @see com.cyrinor.beehive.xcs.capi.product.ProductViewProvider#create(java.lang.String, java.lang.String)
     */
    @Override
    public Product create(String uuid, String domainID)
    {
        // The view is built first, because its derived-product check and its domain decide whether
        // creation is allowed.
        ProductViewImpl productView = new ProductViewImpl(uuid, domainID);
        
        if (productView.isDerivedProduct())
        {
            // a derived product may only be created if sharing is enabled for its domain
            if (!ProductSharingHelper.get(productView.getDomain()).isEnabled())
            {
                // Reached only for a derived product whose domain has sharing disabled. The
                // message gives the SKU with the base product's domain, then the requested domain.
                throw new RuntimeException("Trying to create a base product for the wrong domain. " +
                    "Product: " + productView.getSKU() + "@" + productView.getBaseProduct().getDomainID() + ", sharing domain: " + domainID);
            }
        }
        
        return productView;
    }


}
