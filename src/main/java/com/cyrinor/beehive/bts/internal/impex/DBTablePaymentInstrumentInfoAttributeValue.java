package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.DBTableAttributeValue;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * Specific db table for multi value attributes of PaymentInstrumentInfos.
 */

public class DBTablePaymentInstrumentInfoAttributeValue extends
    DBTableAttributeValue {
    
    /**
     * Built once when the class is initialized and returned by every getInstance call.
     */
    private static DBTablePaymentInstrumentInfoAttributeValue table =
        new DBTablePaymentInstrumentInfoAttributeValue();

    private DBTablePaymentInstrumentInfoAttributeValue() {
        // Only the table name goes to the superclass; domainid is added on top.
        super("paymentinstrumentinf_av");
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
     * @return the DBTable instance for the BTS PaymentInstrumentInfo table.
     */
    public static DBTablePaymentInstrumentInfoAttributeValue getInstance() {
        return table;
    }

}
