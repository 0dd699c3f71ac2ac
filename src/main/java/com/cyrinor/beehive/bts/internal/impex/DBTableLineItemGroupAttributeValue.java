package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.DBTableAttributeValue;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * Specific db table for multi value attributes of LineItemGroups.
 */

public class DBTableLineItemGroupAttributeValue extends
    DBTableAttributeValue {

    /** table instance */
    private static DBTableLineItemGroupAttributeValue table =
        new DBTableLineItemGroupAttributeValue();

    /**
     * private constructor
     */
    private DBTableLineItemGroupAttributeValue() {
        // Only the physical table name goes to the superclass; domainid is the one column added
        // here.
        super("lineitemgroup_av");
        addColumn(new DBTableColumn("domainid"));
    }

    /**
     * @return Returns true if direct load is available.
     */
    public boolean isDirectLoadAvailable() {
        // Always false: direct load is never offered for this table.
        return false;
    }

    /**
     * Get the table instance.
     * 
     * @return the DBTable instance for the BTS LineItemGroup table.
     */
    public static DBTableLineItemGroupAttributeValue getInstance() {
        return table;
    }

}
