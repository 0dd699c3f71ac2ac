/*
 * Checks a basket quantity update against store warehouse stock. invoke finds the inventory
 * service through the resolver named in the current app context and asks it for the product's
 * status at the requested amount. It marks the update failed when the item is out of stock or the
 * stock is below that amount. No status, or a service that is not store-based, leaves the update
 * untouched.
 */
package com.cyrinor.beehive.webhook.basket.orm.internal.handlers;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.webhook.capi.inventory.StoreInventoryService;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryService;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryServiceResolver;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryStatus;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.basket.capi.UpdateQuantityContext;
import com.cyrinor.component.basket.capi.UpdateQuantityHandler;

import java.math.BigDecimal;

/**
 * Fails a quantity update when the store inventory cannot supply the
 * requested amount.
 */
public class UpdateQuantityWebhookHandler implements UpdateQuantityHandler
{

    @Override
    public String getName()
    {
        // The handler is identified by its fully qualified class name.
        return getClass().getName();
    }


	/** {@inheritDoc} */
    @Override
    public void invoke(final UpdateQuantityContext context)
    {
		final ProductRef pRef = context.getProductRef();
		final BigDecimal requestedAmount = context.getRequestedQuantity().getValue();
		InventoryStatus status = null;
		final InventoryService service = getStoreInventoryService();
		if (service != null)
		{
			// The cast cannot fail, since getStoreInventoryService returns either a
			// StoreInventoryService or null.
			status = ((StoreInventoryService)service).getInventoryStatusForProductInWarehouse(pRef, requestedAmount);
		}

		// status can be null in some cases
		if (status == null)
		{
			return;
		}
		
		// Equal stock passes: stock 5 against a request of 5 compares as 0, which is not below,
		// while stock 4 fails.
		if (!status.isInStock() || status.getStock().compareTo(requestedAmount) < 0)
		{
		    context.setFailure();
		}
	}
    
    private StoreInventoryService getStoreInventoryService()
    {
        // Any service type other than StoreInventoryService gives null, so the update is not checked.
        final InventoryService is = getInventoryService("inventoryServiceResolver");
        
        if (is instanceof StoreInventoryService)
        {
            return (StoreInventoryService)is;
        }
        else
        {
            return null;
        }
    }
    
    
    private InventoryService getInventoryService(String inventoryServiceResolver)
    {
        final App app = AppContextUtil.getCurrentAppContext().getApp();
        // The resolver is looked up by the name passed in, from the app of the current app
        // context.
        final InventoryServiceResolver isp = (InventoryServiceResolver)app.getNamedObject(inventoryServiceResolver);

        return isp.getInventoryService();
    }
}
