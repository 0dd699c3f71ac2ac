/*
 * Adds a warehouse inventory lookup for a caller-supplied sequence of products, used with a
 * catalog category: each product's reference is mapped to a requested quantity of one and the map
 * is sent to the store inventory service. The service is resolved per call from the current app
 * context, as in the basket counterpart, and null is returned when it is not a
 * StoreInventoryService.
 */
package com.cyrinor.beehive.webhook.internal.inventory.catalogcategory;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.webhook.capi.inventory.StoreInventoryService;
import com.cyrinor.beehive.webhook.capi.inventory.catalogcategory.CatalogCategoryBOInventoryExtension;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryService;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryServiceResolver;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryStatus;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.catalog.capi.CatalogCategoryBO;
import com.cyrinor.component.product.capi.ProductBO;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Extension for Catalog Category
 * 
 */
public class CatalogCategoryBOInventoryExtensionImpl extends AbstractBusinessObjectExtension<CatalogCategoryBO>
                implements CatalogCategoryBOInventoryExtension

{

    public CatalogCategoryBOInventoryExtensionImpl(String extensionID, CatalogCategoryBO extendedObject)
    {
        super(extensionID, extendedObject);
    }

    @Override
    public Map<ProductRef, InventoryStatus> getInventoryStatusForProductsInWarehouse(Iterator<ProductBO> productBOs)
                    throws CancellationException, IOException, InterruptedException, ExecutionException
    {
        // The iterator is drained even when no store service is found, so the caller's products
        // are consumed either way.
        StoreInventoryService is = getStoreInventoryService();
        Map<ProductRef, BigDecimal> pRefMappings = new HashMap<>();
        while (productBOs.hasNext())
        {
            // Products sharing a reference overwrite one another, so they collapse to a single
            // entry that still asks for one unit, not a sum.
            pRefMappings.put(productBOs.next().getProductRef(), BigDecimal.ONE);
        }
        if (is != null)
        {
            return is.getInventoryStatusForProductInWarehouse(pRefMappings);
        }
        // Null marks a missing store service; the map built above is discarded.
        return null;
    }

    /**
     * A missing or non-store inventory service gives null.
     */
    private StoreInventoryService getStoreInventoryService()
    {
        App app = AppContextUtil.getCurrentAppContext().getApp();
        InventoryServiceResolver isp = app.getNamedObject("inventoryServiceResolver");
        InventoryService is = isp.getInventoryService();
        return is instanceof StoreInventoryService ? (StoreInventoryService) is : null;
    }
}
