/*
 * Adds a warehouse inventory lookup to a basket: quantities of the basket's product line items are
 * summed per product reference and sent in one call to the store inventory service, which returns
 * an inventory status per product. Both public methods resolve that service anew from the current
 * app context's "inventoryServiceResolver" named object. When the resolved service is not a
 * StoreInventoryService, the lookup returns null and the enabled check reports false.
 */
package com.cyrinor.beehive.webhook.internal.inventory.basket;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.webhook.capi.inventory.StoreInventoryService;
import com.cyrinor.beehive.webhook.capi.inventory.basket.BasketBOInventoryExtension;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryService;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryServiceResolver;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryStatus;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * BasketBO inventory extension implementation
 */

public class BasketBOInventoryExtensionImpl extends AbstractBusinessObjectExtension<BasketBO> implements BasketBOInventoryExtension
{
    public BasketBOInventoryExtensionImpl(String extensionID, BasketBO extendedObject)
    {
        super(extensionID, extendedObject);
    }

    @Override
    public Map<ProductRef, InventoryStatus> getInventoryStatusForProductsInWarehouse()
            throws CancellationException, IOException, InterruptedException, ExecutionException
    {
        // The service is resolved before the map is built, so the basket's line items are not read
        // at all when no store service is found.
        StoreInventoryService is = getStoreInventoryService();
        if (is != null)
        {
            Map<ProductRef, BigDecimal> pRefMappings = new HashMap<>();
            Collection<? extends BasketProductLineItemBO> productLineItemBOs = getExtendedObject().getProductLineItemBOs();
            for (BasketProductLineItemBO lineItemBO : productLineItemBOs)
            {
                // The map is keyed by product reference, so line items for the same product
                // collapse to one entry holding the summed quantity. For lines of 2 and 3 of one
                // product, 5 is sent.
                pRefMappings.merge(lineItemBO.getProductRef(), lineItemBO.getQuantity().getValue(), BigDecimal::add);
            }
            return is.getInventoryStatusForProductInWarehouse(pRefMappings);
        }
        // Null, not an empty map, marks a missing store inventory service, so callers must check
        // for it before using the result.
        return null;
    }

    /**
     * Nothing is cached here; every call reads the current app context, its resolver and the
     * resolver's service again.
     */
    private StoreInventoryService getStoreInventoryService()
    {
        App app = AppContextUtil.getCurrentAppContext().getApp();
        InventoryServiceResolver isp = app.getNamedObject("inventoryServiceResolver");
        InventoryService is = isp.getInventoryService();
        // instanceof is false for null, so a resolver that yields no service also ends in null.
        return is instanceof StoreInventoryService ? (StoreInventoryService) is : null;
    }

    @Override
    public boolean isServiceEnabled()
    {
        StoreInventoryService service = getStoreInventoryService();
        if (service != null)
        {
            return service.isEnabled();
        }
        // Having no store inventory service counts the same as a disabled one.
        return false;
    }
}
