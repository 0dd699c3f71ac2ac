package com.cyrinor.beehive.xcs.capi.inventory;

/**
 * The Interface InventoryServiceResolver.
 */
public interface InventoryServiceResolver
{
    /**
     * Gets the inventory service.
     * 
     * @return the inventory service
     */
    InventoryService getInventoryService();
}
