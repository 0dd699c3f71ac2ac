package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.DBTableAttributeValue;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * Specific db table for multi value attributes of ProductLineItems.
 */

public class DBTableProductLineItemAttributeValue extends
    DBTableAttributeValue {
    
    /** table instance */
    private static DBTableProductLineItemAttributeValue table =
        new DBTableProductLineItemAttributeValue();
    
    /**
     * private constructor
     */
    private DBTableProductLineItemAttributeValue() {
        // Only the table name is passed; domainid is the single column this class adds.
        super("productlineitem_av");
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
     * @return the DBTable instance for the BTS ProductLineItem table.
     */
    public static DBTableProductLineItemAttributeValue getInstance() {
        // Returns the instance built at class initialization.
        return table;
    }
    
}
