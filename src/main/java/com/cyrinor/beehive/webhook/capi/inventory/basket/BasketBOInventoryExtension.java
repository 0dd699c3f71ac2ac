package com.cyrinor.beehive.webhook.capi.inventory.basket;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryStatus;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.basket.capi.BasketBO;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * The {@link BusinessObjectExtension} for BasketBOs which provides business logic for inventory/availability.
 * 
 */
public interface BasketBOInventoryExtension extends BusinessObjectExtension<BasketBO>
{
    /**
     * The {@code Extension} id for this extension.
     * Business Object can share one ID, therefore constants define the IDs here.
     */
    String EXTENSION_ID = "Inventory";

    /**
     * Determines the product availability of basket line items.
     * @return The Map of the unavailable products and their requested availability/quantity.
     * @throws CancellationException The computation for the availability of products has been cancelled.
     * @throws IOException Failed to serialize availability request.
     * @throws InterruptedException Thread has been interrupted, while availability is computed for products
     * @throws ExecutionException Failed to request availability of products from an external service.
     */
    Map<ProductRef, InventoryStatus> getInventoryStatusForProductsInWarehouse() throws CancellationException,
                                                                               IOException,
                                                                               InterruptedException,
                                                                               ExecutionException;

    /**
     * This method checks if the additional service is configured and enabled.
     * 
     * @return true, if this service should be used for the current context
     */
    boolean isServiceEnabled();
}
