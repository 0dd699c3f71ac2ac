/*
 * Describes the paymenttransaction table, which is tied to PaymentTransactionPO, for import and
 * export. Its 17 columns are registered once when the class is initialised, and every caller of
 * getInstance gets that object.
 */
package com.cyrinor.beehive.bts.internal.impex;

import java.sql.Types;

import com.cyrinor.beehive.bts.internal.payment.PaymentTransactionPO;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;
import com.cyrinor.beehive.core.capi.impex.DBTableExtensibleObject;

/**
 * Specific db table for business object paymentTransaction.
 */

public class DBTablePaymentTransaction extends DBTableExtensibleObject {

	// static table instance
	private static DBTablePaymentTransaction table = new DBTablePaymentTransaction();

	/**
	 * private constructor
	 */
	private DBTablePaymentTransaction() {
		// PaymentTransactionPO's name comes from its class literal, so a rename follows
		// automatically.
		super("paymenttransaction", PaymentTransactionPO.class.getName());
		addColumn(new DBTableColumn("uuid",false));
		addColumn(new DBTableColumn("domainid",false));
		addColumn(new DBTableColumn("lastmodified",Types.TIMESTAMP));
		// status is the only column here, besides oca, typed as Types.INTEGER.
		addColumn(new DBTableColumn("status",Types.INTEGER));
		addColumn(new DBTableColumn("servicetransactionid"));
		// There are three code/value pairs: amount, amountcaptured and amountpaid. Each pair is
		// registered next to each other, code first.
		addColumn(new DBTableColumn("amountcode"));
		addColumn(new DBTableColumn("amountvalue"));
		addColumn(new DBTableColumn("amountcapturedcode"));
		addColumn(new DBTableColumn("amountcapturedvalue"));
		addColumn(new DBTableColumn("amountpaidcode"));
		addColumn(new DBTableColumn("amountpaidvalue"));
		addColumn(new DBTableColumn("description"));
		// These four columns refer to other records by id and are given no type argument.
		addColumn(new DBTableColumn("orderid"));
		addColumn(new DBTableColumn("paymentpayeeid"));
		addColumn(new DBTableColumn("payinguserid"));
		addColumn(new DBTableColumn("paymentinstrumentinfoid"));
		// oca, the last column, gets Types.INTEGER and the "CONSTANT 0" argument.
		addColumn(new DBTableColumn("oca",Types.INTEGER,"CONSTANT 0"));
	}
	
	/**
	 * Get the table instance.
	 * 
	 * @return the DBTable instance for the BTS table.
	 */
	public static DBTablePaymentTransaction getInstance() {
		// The field is assigned once, at class initialisation, so this always returns the same
		// object.
		return table;
	}
}
