/*
 * Builds the inventory extension for products: createExtension wraps the given product in a new
 * ProductBOInventoryExtensionImpl, and getExtendedType names ProductBO as the type this factory
 * extends.
 */
package com.cyrinor.beehive.webhook.capi.inventory.product;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.webhook.internal.inventory.product.ProductBOInventoryExtensionImpl;
import com.cyrinor.component.product.capi.ProductBO;

/**
 * Extension factory that creates {@link ProductBOInventoryExtension}s.
 * 
 */
public class ProductBOInventoryExtensionFactory extends AbstractBusinessObjectExtensionFactory<ProductBO>
{
    @Override
    public BusinessObjectExtension<ProductBO> createExtension(ProductBO productBO)
    {
        // Each call creates a separate instance for this product, using the "Inventory" id that
        // the other inventory extensions share.
        return new ProductBOInventoryExtensionImpl(ProductBOInventoryExtension.EXTENSION_ID, productBO);
    }

    public Class<ProductBO> getExtendedType()
    {
        return ProductBO.class;
    }

}
