package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.DBTableAttributeValue;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * Specific db table for multi value attributes of BundledProductLineItems.
 */

public class DBTableBundledProductLineItemAttributeValue extends
    DBTableAttributeValue {
    
    /** table instance */
    private static DBTableBundledProductLineItemAttributeValue table =
        new DBTableBundledProductLineItemAttributeValue();
    
    /**
     * private constructor
     */
    private DBTableBundledProductLineItemAttributeValue() {
        // Only the table name is given; unlike the object tables, no persistent object class is
        // passed to the superclass.
        super("bundledproductlineit_av");
        addColumn(new DBTableColumn("domainid"));
    }
    
    /**
     * @return Returns true if direct load is available.
     */
    public boolean isDirectLoadAvailable() {
        // Always false, so this table never reports direct load as available.
        return false;
    }

    /**
     * Get the table instance.
     * 
     * @return the DBTable instance for the BTS BundledProductLineItem table.
     */
    public static DBTableBundledProductLineItemAttributeValue getInstance() {
        return table;
    }
    
}
