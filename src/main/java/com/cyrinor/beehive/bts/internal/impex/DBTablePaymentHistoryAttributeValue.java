package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.DBTableAttributeValue;

/**
 * Specific db table for multi value attributes of PaymentHistorys.
 */

public class DBTablePaymentHistoryAttributeValue extends
    DBTableAttributeValue {

    /** table instance */
    private static DBTablePaymentHistoryAttributeValue table =
        new DBTablePaymentHistoryAttributeValue();

    /**
     * private constructor
     */
    private DBTablePaymentHistoryAttributeValue() {
        // Only the table name is passed; this constructor adds no columns of its own.
        super("paymenthistory_av");
    }

    /**
     * @return Returns true if direct load is available.
     */
    public boolean isDirectLoadAvailable() {
        // Always false: direct load is never reported available for this table.
        return false;
    }

    /**
     * Get the table instance.
     * 
     * @return the DBTable instance for the BTS PaymentHistory table.
     */
    public static DBTablePaymentHistoryAttributeValue getInstance() {
        return table;
    }
}
