package com.cyrinor.beehive.xcs.capi.inventory;

/**
 * The Enum InventoryRequestSeverity defines how inventory requests are treated by inventory adapters.
 */
public enum InventoryRequestSeverity
{

    /** Try for a fast local cache lookup */
    FAST("Try for a fast local inventory cache lookup"),

    /** Query the best fitting inventory service */
    EXACT("Try the best possible inventory lookup");

    private String description;

    private InventoryRequestSeverity(String aDescription)
    {
        description = aDescription;
    }

    /**
     * @return the description
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Returns the enum name qualified by the simple class name
     * 
     * @return String
     */
    public String getDefaultContext()
    {
        // For EXACT this yields "InventoryRequestSeverity.EXACT". Renaming the enum or a constant
        // changes this string.
        return InventoryRequestSeverity.class.getSimpleName() + "." + this.name();
    }
}
