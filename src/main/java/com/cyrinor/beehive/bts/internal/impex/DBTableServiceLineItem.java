/*
 * Describes the servicelineitem table, which is tied to ServiceLineItemPO, for import and export.
 * Its 21 columns are registered once by the private constructor at class initialisation, and
 * getInstance shares that object.
 */
package com.cyrinor.beehive.bts.internal.impex;

import java.sql.Types;

import com.cyrinor.beehive.bts.internal.orderprocess.ServiceLineItemPO;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;
import com.cyrinor.beehive.core.capi.impex.DBTableExtensibleObject;

/**
 * Specific db table for business object serviceLineItem.
 */

public class DBTableServiceLineItem extends DBTableExtensibleObject {

	// static table instance
	private static DBTableServiceLineItem table = new DBTableServiceLineItem();

	/**
	 * private constructor
	 */
	private DBTableServiceLineItem() {
		// The class literal keeps the mapped name aligned with ServiceLineItemPO.
		super("servicelineitem", ServiceLineItemPO.class.getName());
		addColumn(new DBTableColumn("uuid",false));
		addColumn(new DBTableColumn("domainid",false));
		addColumn(new DBTableColumn("lastmodified",Types.TIMESTAMP));
		// The net, tax and gross price pc columns mirror those in productlineitem and
		// lineitemgroup.
		addColumn(new DBTableColumn("netpricepccode"));
		addColumn(new DBTableColumn("netpricepcvalue"));
		addColumn(new DBTableColumn("taxpccode"));
		addColumn(new DBTableColumn("taxpcvalue"));
		addColumn(new DBTableColumn("grosspricepccode"));
		addColumn(new DBTableColumn("grosspricepcvalue"));
		addColumn(new DBTableColumn("name"));
		addColumn(new DBTableColumn("taxrate"));
		// basepricepc is a code/value pair registered next to each other.
		addColumn(new DBTableColumn("basepricepccode"));
		addColumn(new DBTableColumn("basepricepcvalue"));
		// Three flags, selectedflag, basepricefixedflag and basedonnetpriceflag, are typed
		// Types.INTEGER. Only selectedflag is not found in productlineitem.
		addColumn(new DBTableColumn("selectedflag",Types.INTEGER));
		addColumn(new DBTableColumn("basepricefixedflag",Types.INTEGER));
		addColumn(new DBTableColumn("basedonnetpriceflag",Types.INTEGER));
		addColumn(new DBTableColumn("taxclasscode"));
		addColumn(new DBTableColumn("supplierdomainid"));
		// lineitemctnrid is built with false here too, while lineitemgroupid uses the one-argument
		// form.
		addColumn(new DBTableColumn("lineitemctnrid",false));
		addColumn(new DBTableColumn("lineitemgroupid"));
		// oca is registered last, with Types.INTEGER and "CONSTANT 0".
		addColumn(new DBTableColumn("oca",Types.INTEGER,"CONSTANT 0"));
	}
	
	/**
	 * Get the table instance.
	 * 
	 * @return the DBTable instance for the BTS table.
	 */
	public static DBTableServiceLineItem getInstance() {
		// Every call returns the single instance made during class initialisation.
		return table;
	}
}
