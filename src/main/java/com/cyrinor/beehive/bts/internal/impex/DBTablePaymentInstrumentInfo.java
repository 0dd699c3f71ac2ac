/*
 * Describes the paymentinstrumentinfo table, which is tied to PaymentInstrumentInfoPO, for import
 * and export. Its 12 columns are registered once at class initialisation, and getInstance shares
 * that single instance.
 */
package com.cyrinor.beehive.bts.internal.impex;

import java.sql.Types;

import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPO;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;
import com.cyrinor.beehive.core.capi.impex.DBTableExtensibleObject;

/**
 * Specific db table for business object paymentInstrumentInfo.
 */

public class DBTablePaymentInstrumentInfo extends DBTableExtensibleObject {

	// static table instance
	private static DBTablePaymentInstrumentInfo table = new DBTablePaymentInstrumentInfo();

	/**
	 * private constructor
	 */
	private DBTablePaymentInstrumentInfo() {
		// The class literal keeps the mapped name in step with PaymentInstrumentInfoPO.
		super("paymentinstrumentinfo", PaymentInstrumentInfoPO.class.getName());
		addColumn(new DBTableColumn("uuid",false));
		addColumn(new DBTableColumn("domainid",false));
		addColumn(new DBTableColumn("lastmodified",Types.TIMESTAMP));
		addColumn(new DBTableColumn("paymentserviceid"));
		addColumn(new DBTableColumn("userid"));
		addColumn(new DBTableColumn("organizationdomainid"));
		// defaultflag is given no JDBC type here, unlike the flag columns that use Types.INTEGER
		// in the order and line item tables.
		addColumn(new DBTableColumn("defaultflag"));
		addColumn(new DBTableColumn("lineitemctnrid"));
		addColumn(new DBTableColumn("serviceconfigurationid"));
		addColumn(new DBTableColumn("serviceconfigurationdomain"));
		addColumn(new DBTableColumn("originuuid"));
		// oca, with Types.INTEGER and "CONSTANT 0", closes the column list here as in the sibling
		// tables.
		addColumn(new DBTableColumn("oca",Types.INTEGER,"CONSTANT 0"));
	}
	
	/**
	 * Get the table instance.
	 * 
	 * @return the DBTable instance for the BTS table.
	 */
	public static DBTablePaymentInstrumentInfo getInstance() {
		// Returns the same shared instance on every call.
		return table;
	}
}
