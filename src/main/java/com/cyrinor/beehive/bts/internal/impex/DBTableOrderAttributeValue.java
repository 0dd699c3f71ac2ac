package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.DBTableAttributeValue;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * Specific db table for multi value attributes of orders.
 */

public class DBTableOrderAttributeValue extends
    DBTableAttributeValue {
    
    /** table instance */
    private static DBTableOrderAttributeValue table =
        new DBTableOrderAttributeValue();
    
    /**
     * private constructor
     */
    private DBTableOrderAttributeValue() {
        // Only the table name isorder_av is passed; domainid is the single column this class adds.
        super("isorder_av");
        addColumn(new DBTableColumn("domainid"));
    }

    /**
     * @return Returns true if direct load is available.
     */
    public boolean isDirectLoadAvailable() {
        // Always false, so direct load is never reported for this table.
        return false;
    }
    
    /**
     * Get the table instance.
     * 
     * @return the DBTable instance for the BTS order table.
     */
    public static DBTableOrderAttributeValue getInstance() {
        return table;
    }

}
