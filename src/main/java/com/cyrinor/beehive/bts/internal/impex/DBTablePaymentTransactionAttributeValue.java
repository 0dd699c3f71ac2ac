package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.DBTableAttributeValue;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * Specific db table for multi value attributes of PaymentTransactions.
 */

public class DBTablePaymentTransactionAttributeValue extends
    DBTableAttributeValue {
    
    /** table instance */
    private static DBTablePaymentTransactionAttributeValue table =
        new DBTablePaymentTransactionAttributeValue();
    
    /**
     * private constructor
     */
    private DBTablePaymentTransactionAttributeValue() {
        // Only the table name is passed; domainid is the single column this class adds.
        super("paymenttransaction_av");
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
     * @return the DBTable instance for the BTS PaymentTransaction table.
     */
    public static DBTablePaymentTransactionAttributeValue getInstance() {
        // Same instance on every call.
        return table;
    }

}
