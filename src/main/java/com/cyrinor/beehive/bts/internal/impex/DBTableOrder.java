/*
 * Describes the isorder table, which is tied to OrderPO, for import and export. The constructor
 * registers 48 columns in a fixed sequence when the class is first initialised. getInstance
 * returns that one shared object.
 */
package com.cyrinor.beehive.bts.internal.impex;

import java.sql.Types;

import com.cyrinor.beehive.bts.internal.orderprocess.fulfillment.OrderPO;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;
import com.cyrinor.beehive.core.capi.impex.DBTableExtensibleObject;

/**
 * Specific db table for business object order.
 */

public class DBTableOrder extends DBTableExtensibleObject {

	// static table instance
	private static DBTableOrder table = new DBTableOrder();

	/**
	 * private constructor
	 */
	private DBTableOrder() {
		// The table name is "isorder", not "order", and the mapped class is OrderPO from the
		// fulfillment package.
		super("isorder", OrderPO.class.getName());
		// Only uuid and domainid are built with false as the second argument in this table.
		addColumn(new DBTableColumn("uuid",false));
		addColumn(new DBTableColumn("domainid",false));
		// Three columns are typed as java.sql.Types.TIMESTAMP: lastmodified, creationdate and
		// requesteddeliverydate.
		addColumn(new DBTableColumn("lastmodified",Types.TIMESTAMP));
		addColumn(new DBTableColumn("creationdate",Types.TIMESTAMP));
		addColumn(new DBTableColumn("requesteddeliverydate",Types.TIMESTAMP));
		// status is the first of nine columns typed Types.INTEGER. The others are anonymousflag,
		// shippingstatus, paymentstatus, invoicestatus, exportstatus, the two flags below and
		// ordertype.
		addColumn(new DBTableColumn("status",Types.INTEGER));
		addColumn(new DBTableColumn("documentno"));
		addColumn(new DBTableColumn("userid"));
		addColumn(new DBTableColumn("leadcurrencycode"));
		addColumn(new DBTableColumn("purchasecurrencycode"));
		// The three exchangerate columns are given no JDBC type, unlike the timestamp and integer
		// columns.
		addColumn(new DBTableColumn("exchangerateptctolc"));
		addColumn(new DBTableColumn("exchangeratepctolc"));
		addColumn(new DBTableColumn("exchangeratepctoptc"));
		addColumn(new DBTableColumn("invoicetoaddressurn"));
		addColumn(new DBTableColumn("shiptoaddressurn"));
		addColumn(new DBTableColumn("shipfromaddressurn"));
		addColumn(new DBTableColumn("shippingmethodid"));
		// The grand total columns run in code/value pairs through grandtotalgrosspriceptcvalue, 14
		// columns in all. Net price and tax each have an lc and a pc pair, while gross price adds
		// a ptc pair as well.
		addColumn(new DBTableColumn("grandtotalnetpricelccode"));
		addColumn(new DBTableColumn("grandtotalnetpricelcvalue"));
		addColumn(new DBTableColumn("grandtotalnetpricepccode"));
		addColumn(new DBTableColumn("grandtotalnetpricepcvalue"));
		addColumn(new DBTableColumn("grandtotaltaxlccode"));
		addColumn(new DBTableColumn("grandtotaltaxlcvalue"));
		addColumn(new DBTableColumn("grandtotaltaxpccode"));
		addColumn(new DBTableColumn("grandtotaltaxpcvalue"));
		addColumn(new DBTableColumn("grandtotalgrosspricelccode"));
		addColumn(new DBTableColumn("grandtotalgrosspricelcvalue"));
		addColumn(new DBTableColumn("grandtotalgrosspricepccode"));
		addColumn(new DBTableColumn("grandtotalgrosspricepcvalue"));
		addColumn(new DBTableColumn("grandtotalgrosspriceptccode"));
		addColumn(new DBTableColumn("grandtotalgrosspriceptcvalue"));
		addColumn(new DBTableColumn("buyerno"));
		// anonymousflag is stored with Types.INTEGER, like every flag column in this table.
		addColumn(new DBTableColumn("anonymousflag",Types.INTEGER));
		addColumn(new DBTableColumn("sessionid"));
		addColumn(new DBTableColumn("computeditems"));
		addColumn(new DBTableColumn("shippingstatus",Types.INTEGER));
		addColumn(new DBTableColumn("paymentstatus",Types.INTEGER));
		addColumn(new DBTableColumn("invoicestatus",Types.INTEGER));
		addColumn(new DBTableColumn("exportstatus",Types.INTEGER));
		addColumn(new DBTableColumn("invoiceusedaspackingslipflag",Types.INTEGER));
		addColumn(new DBTableColumn("splitshipmentallowedflag",Types.INTEGER));
		addColumn(new DBTableColumn("basketid"));
		addColumn(new DBTableColumn("buyername"));
		addColumn(new DBTableColumn("originalbuyername"));
		addColumn(new DBTableColumn("ordertype",Types.INTEGER));
		// parentorderid and customerid carry no type argument.
		addColumn(new DBTableColumn("parentorderid"));
		addColumn(new DBTableColumn("customerid"));
		// oca comes last and is the only column with the "CONSTANT 0" argument.
		addColumn(new DBTableColumn("oca",Types.INTEGER,"CONSTANT 0"));
	}
	
	/**
	 * Get the table instance.
	 * 
	 * @return the DBTable instance for the BTS table.
	 */
	public static DBTableOrder getInstance() {
		// The instance is built during class initialisation, which the JVM runs once, so callers
		// never get a partly built table.
		return table;
	}
}
