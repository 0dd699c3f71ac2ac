package com.cyrinor.beehive.bts.internal.impex;

import java.sql.Types;

import com.cyrinor.beehive.bts.internal.payment.PaymentHistoryPO;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;
import com.cyrinor.beehive.core.capi.impex.DBTableExtensibleObject;

/**
 * Specific db table for business object paymentHistory.
 */

public class DBTablePaymentHistory extends DBTableExtensibleObject {

	// static table instance
	private static DBTablePaymentHistory table = new DBTablePaymentHistory();

	/**
	 * private constructor
	 */
	private DBTablePaymentHistory() {
		// The object class is referenced through getName(), so it tracks renames of that class.
		super("paymenthistory", PaymentHistoryPO.class.getName());
		addColumn(new DBTableColumn("uuid",false));
		addColumn(new DBTableColumn("domainid",false));
		// Here paymenttransactionid joins uuid and domainid as a column given the false argument.
		addColumn(new DBTableColumn("paymenttransactionid",false));
		addColumn(new DBTableColumn("eventid"));
		addColumn(new DBTableColumn("eventtime",Types.TIMESTAMP));
		addColumn(new DBTableColumn("lastmodified",Types.TIMESTAMP));
		addColumn(new DBTableColumn("oca",Types.INTEGER,"CONSTANT 0"));
	}
	
	/**
	 * Get the table instance.
	 * 
	 * @return the DBTable instance for the BTS table.
	 */
	public static DBTablePaymentHistory getInstance() {
		// Returns the single eagerly built instance.
		return table;
	}
}
