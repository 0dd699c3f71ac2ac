/*
 * Builds the inventory extension for baskets: createExtension wraps the given basket in a new
 * BasketBOInventoryExtensionImpl, and getExtendedType names BasketBO as the type this factory
 * extends.
 */
package com.cyrinor.beehive.webhook.capi.inventory.basket;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.webhook.internal.inventory.basket.BasketBOInventoryExtensionImpl;
import com.cyrinor.component.basket.capi.BasketBO;

/**
 * Extension factory that creates {@link BasketBOInventoryExtension}s.
 * 
 */
public class BasketBOInventoryExtensionFactory extends AbstractBusinessObjectExtensionFactory<BasketBO>
{
    @Override
    public BusinessObjectExtension<BasketBO> createExtension(BasketBO basketBO)
    {
        // The id is the interface constant "Inventory", the same value the product and category
        // extensions use.
        return new BasketBOInventoryExtensionImpl(BasketBOInventoryExtension.EXTENSION_ID, basketBO);
    }

    public Class<BasketBO> getExtendedType()
    {
        return BasketBO.class;
    }

}
