package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.DBTableAttributeValue;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * Specific db table for multi value attributes of ServiceLineItems.
 */

public class DBTableServiceLineItemAttributeValue extends
    DBTableAttributeValue {
    
    /** table instance */
    private static DBTableServiceLineItemAttributeValue table =
        new DBTableServiceLineItemAttributeValue();
    
    /**
     * private constructor
     */
    private DBTableServiceLineItemAttributeValue() {
        // Only the table name is passed; domainid is the single column this class adds.
        super("servicelineitem_av");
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
     * @return the DBTable instance for the BTS ServiceLineItem table.
     */
    public static DBTableServiceLineItemAttributeValue getInstance() {
        // Returns the instance built at class initialization.
        return table;
    }
    
}
