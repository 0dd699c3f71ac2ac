package com.cyrinor.beehive.xcs.capi.inventory;

/**
 * The Class InventoryRequestCtnr serves as container for the inventory request context and inventory request
 * severity.
 */
public class InventoryRequestCtnr
{
    /**
     * Both fields stay null until their setters run; nothing here supplies a default severity, so
     * readers must allow for null.
     */
    private String inventoryRequestContext;
    private InventoryRequestSeverity inventoryRequestSeverity;

    /**
     * Sets the inventory request context.
     * 
     * @param aInventoryRequestContext the inventory request context to set
     */
    public void setInventoryRequestContext(String aInventoryRequestContext)
    {
        // Any value, including null, is stored as given; the context string is not checked.
        this.inventoryRequestContext = aInventoryRequestContext;
    }

    /**
     * Gets the inventory request context.
     * 
     * @return the inventoryRequestContext
     */
    public String getInventoryRequestContext()
    {
        return inventoryRequestContext;
    }

    /**
     * Sets the inventory request severity.
     * 
     * @param aInventoryRequestSeverity the inventory request severity to set
     */
    public void setInventoryRequestSeverity(InventoryRequestSeverity aInventoryRequestSeverity)
    {
        this.inventoryRequestSeverity = aInventoryRequestSeverity;
    }

    /**
     * Gets the inventory request severity.
     * 
     * @return the inventoryRequestSeverity
     */
    public InventoryRequestSeverity getInventoryRequestSeverity()
    {
        return inventoryRequestSeverity;
    }
}
