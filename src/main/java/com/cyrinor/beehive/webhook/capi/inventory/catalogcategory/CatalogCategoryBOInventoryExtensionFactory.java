/*
 * Builds the inventory extension for catalog categories: createExtension binds the given category
 * to a new CatalogCategoryBOInventoryExtensionImpl, and getExtendedType names CatalogCategoryBO as
 * the type it serves.
 */
package com.cyrinor.beehive.webhook.capi.inventory.catalogcategory;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.webhook.internal.inventory.catalogcategory.CatalogCategoryBOInventoryExtensionImpl;
import com.cyrinor.component.catalog.capi.CatalogCategoryBO;

/**
 * Extension factory that creates {@link CatalogCategoryBOInventoryExtension}s.
 * 
 */
public class CatalogCategoryBOInventoryExtensionFactory
                extends AbstractBusinessObjectExtensionFactory<CatalogCategoryBO>
{
    @Override
    public BusinessObjectExtension<CatalogCategoryBO> createExtension(CatalogCategoryBO catalogCategoryBO)
    {
        // Every call returns a fresh extension for that one category, keyed by the "Inventory" id
        // that the basket and product extensions also use.
        return new CatalogCategoryBOInventoryExtensionImpl(CatalogCategoryBOInventoryExtension.EXTENSION_ID,
                        catalogCategoryBO);
    }

    public Class<CatalogCategoryBO> getExtendedType()
    {
        return CatalogCategoryBO.class;
    }

}
