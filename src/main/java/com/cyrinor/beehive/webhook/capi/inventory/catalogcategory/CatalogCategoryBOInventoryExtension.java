package com.cyrinor.beehive.webhook.capi.inventory.catalogcategory;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryStatus;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.catalog.capi.CatalogCategoryBO;
import com.cyrinor.component.product.capi.ProductBO;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * The {@link BusinessObjectExtension} for CatalogCategoryBOs which provides business logic for
 * inventory/availability.
 * 
 */
public interface CatalogCategoryBOInventoryExtension extends BusinessObjectExtension<CatalogCategoryBO>
{
    /**
     * The {@code Extension} id for this extension. Business Object can share one ID, therefore
     * constants define the IDs here.
     */
    String EXTENSION_ID = "Inventory";

    /**
     * Determines the product availability of products that belongs to the category.
     * 
     * @param productBOs the products to check
     * @return The Map of the unavailable products and their requested availability/quantity.
     * @throws CancellationException The computation for the availability of products has been
     *             cancelled.
     * @throws IOException Failed to serialize availability request.
     * @throws InterruptedException Thread has been interrupted, while availability is computed for
     *             products
     * @throws ExecutionException Failed to request availability of products from an external service.
     */
    Map<ProductRef, InventoryStatus> getInventoryStatusForProductsInWarehouse(final Iterator<ProductBO> productBOs)
                    throws CancellationException, IOException, InterruptedException, ExecutionException;

}
