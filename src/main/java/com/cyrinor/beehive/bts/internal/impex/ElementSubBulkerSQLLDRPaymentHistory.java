/*
 * Writes one payment history event into a SQL*Loader table record and links it to its payment
 * transaction through an ID the caller passes in.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.sqlloader.DBTableRecord;

/**
 * Subtype bulker for the payment history. The SQL*Loader feeder is used.
 */
@Deprecated
@SuppressWarnings("deprecation")
public class ElementSubBulkerSQLLDRPaymentHistory extends ElementSubBulkerSQLLDR
{
    public ElementSubBulkerSQLLDRPaymentHistory(Controller controller, ImpexLogger logger)
    {
        super(controller, logger);
    }

    public void bulk(ElementPaymentHistory paymentHistory, String paymentTransactionID, DBTableRecord record)
    {
        record.setString("uuid", paymentHistory.getUUID());
        record.setString("domainid", paymentHistory.getDomainID());
        record.setTimestamp("lastmodified", getImportDate());
        // The transaction ID comes from the caller rather than the element. eventtime holds the
        // element's own timestamp, while lastmodified uses the import date.
        record.setString("paymenttransactionid", paymentTransactionID);
        record.setString("eventid", paymentHistory.getEventID());
        record.setTimestamp("eventtime", paymentHistory.getEventTime());
    }
}
