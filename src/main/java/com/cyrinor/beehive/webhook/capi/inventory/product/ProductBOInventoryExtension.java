package com.cyrinor.beehive.webhook.capi.inventory.product;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryStatus;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.product.capi.ProductBO;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * The {@link BusinessObjectExtension} for ProductBOs which provides business logic for
 * inventory/availability.
 * 
 */
public interface ProductBOInventoryExtension extends BusinessObjectExtension<ProductBO>
{
    /**
     * The {@code Extension} id for this extension. Business Object can share one ID, therefore
     * constants define the IDs here.
     */
    String EXTENSION_ID = "Inventory";

    /**
     * Determines the product availability.
     * 
     * @param productQuantities the requested quantities per product
     * @return The Map of the unavailable products and their requested availability/quantity.
     * @throws CancellationException The computation for the availability of products has been
     *             cancelled.
     * @throws IOException Failed to serialize availability request.
     * @throws InterruptedException Thread has been interrupted, while availability is computed for
     *             products
     * @throws ExecutionException Failed to request availability of products from an external service.
     */
    Map<ProductRef, InventoryStatus> getInventoryStatusForProductInWarehouse(final Map<ProductRef, BigDecimal> productQuantities)
                    throws CancellationException, IOException, InterruptedException, ExecutionException;

    /**
     * This method checks if the additional service is configured and enabled.
     * 
     * @return true, if this service should be used for the current context
     */
    boolean isServiceEnabled();

    /**
     * Determines the product availability of the variation product with the provided id and basket
     * quantity.
     * 
     * @param pvId The variation product
     * @param quantity The basket quantity.
     * @return inventory status for the variation product
     */
    InventoryStatus getInventoryStatus(final String pvId, final String quantity);

    /**
     * Determines the product availability of the product itself with the provided basket quantity.
     * 
     * @param quantity The basket quantity.
     * @param pvId The variation product id.
     * @return inventory status for the product
     */
    InventoryStatus getInventoryStatus(final BigDecimal quantity, final String pvId);

}
