package com.cyrinor.beehive.webhook.capi.inventory;

import com.cyrinor.beehive.xcs.capi.inventory.InventoryRequestCtnr;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryService;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryStatus;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.service.capi.service.ManagedService;
import com.cyrinor.component.store.capi.StoreBO;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * InventoryService.
 */
@ManagedService
public interface StoreInventoryService extends InventoryService
{
    /**
     * Check which products configure quantities are available. This check depends on the availability
     * provided by the external service
     * 
     * @param productQuantities the productQuantities
     * @return the Map of the unavailable products and their requested availability/quantity
     * @throws CancellationException The computation for the availability of
     *             products has been cancelled.
     * @throws IOException Failed to serialize availability request.
     * @throws InterruptedException Thread has been interrupted, while availability is computed for
     *             products
     * @throws ExecutionException Failed to request availability of products from an external service.
     */
    Map<ProductRef, InventoryStatus> getInventoryStatusForProductInWarehouse(Map<ProductRef, BigDecimal> productQuantities)
                    throws CancellationException, IOException, InterruptedException, ExecutionException;

    /**
     * Checks whether the product is available or not.
     * 
     * @param productRef reference to product
     * @param quantity requested quantity
     * @return InventoryStatus
     */
    InventoryStatus getInventoryStatusForProductInWarehouse(ProductRef productRef, BigDecimal quantity);

    /**
     * Checks whether the product is available or not.
     * 
     * @param productRef - reference to a product.
     * @param store - the store for which inventory status should be retrieved.
     * @param inventoryRequest - a container with details for computing inventory status.
     * @return Product availability.
     */
    InventoryStatus getInventoryStatusForProductInWarehouse(ProductRef productRef,
                    StoreBO store,
                    InventoryRequestCtnr inventoryRequest);

    /**
     * Checks which products configure quantities are available. This check depends on the availability
     * provided by the external service
     * 
     * @param productQuantities the product quantities
     * @param inventoryRequestCtnr the inventory request container
     * @param prefer should the service prefer to indicate availability rather than unavailability.
     * @return the Map of the unavailable products and their requested availability/quantity
     */
    Map<ProductRef, InventoryStatus> getInventoryStatusForProducts(Map<ProductRef, BigDecimal> productQuantities,
                                                                   InventoryRequestCtnr inventoryRequestCtnr,
                                                                   boolean prefer);

    /**
     * Checks whether the service is enabled or not in context of the current site.
     * 
     * @return true, if the service is enabled.
     */
    boolean isEnabled();
}
