/*
 * Writes one payment transaction into a SQL*Loader table record. The record includes the
 * transaction's amounts, the paying user, and the payment instrument info it belongs to, whose ID
 * the caller passes in.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.sqlloader.DBTableRecord;

/**
 * Subtype bulker for the payment transaction. The SQL*Loader feeder is used.
 */
@Deprecated
@SuppressWarnings("deprecation")
public class ElementSubBulkerSQLLDRPaymentTransaction extends ElementSubBulkerSQLLDR
{
    public ElementSubBulkerSQLLDRPaymentTransaction(Controller controller, ImpexLogger logger)
    {
        super(controller, logger);
    }

    public void bulk(ElementPaymentTransaction paymentTransaction, String paymentInstrumentInfoID, DBTableRecord record)
    {
        record.setString("uuid", paymentTransaction.getUUID());
        record.setString("domainid", paymentTransaction.getDomainID());
        record.setTimestamp("lastmodified", getImportDate());

        // Status is the only integer column in this record and is written with setInt.
        record.setInt("status", paymentTransaction.getStatus());
        record.setString("servicetransactionid", paymentTransaction.getServiceTransactionID());
        // Each amount is split into a currency code column and a value column, and the requested,
        // captured and paid amounts are kept separately.
        record.setString("amountcode", paymentTransaction.getAmountCurrency());
        record.setString("amountvalue", paymentTransaction.getAmount());
        record.setString("amountcapturedcode", paymentTransaction.getAmountCapturedCurrency());
        record.setString("amountcapturedvalue", paymentTransaction.getAmountCaptured());
        record.setString("amountpaidcode", paymentTransaction.getAmountPaidCurrency());
        record.setString("amountpaidvalue", paymentTransaction.getAmountPaid());
        record.setString("description", paymentTransaction.getDescription());
        record.setString("orderid", paymentTransaction.getOrderID());
        record.setString("paymentpayeeid", paymentTransaction.getPaymentPayeeDomainID());

        // The paying user is stored by reference ID, so getPayingUser must return a non-null
        // reference object.
        record.setString("payinguserid", paymentTransaction.getPayingUser().getRefID());

        record.setString("paymentinstrumentinfoid", paymentInstrumentInfoID);
    }
}
