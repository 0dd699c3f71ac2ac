/*
 * Describes the lineitemgroup table, which is tied to LineItemGroupPO, for import and export. It
 * holds 11 columns, built once when the class is initialised and shared through getInstance.
 */
package com.cyrinor.beehive.bts.internal.impex;

import java.sql.Types;

import com.cyrinor.beehive.bts.internal.orderprocess.LineItemGroupPO;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;
import com.cyrinor.beehive.core.capi.impex.DBTableExtensibleObject;

/**
 * Specific db table for business object lineItemGroup.
 */

public class DBTableLineItemGroup extends DBTableExtensibleObject {

	// static table instance
	private static DBTableLineItemGroup table = new DBTableLineItemGroup();

	/**
	 * private constructor
	 */
	private DBTableLineItemGroup() {
		// The persistent object class is named through its class literal, so a rename of
		// LineItemGroupPO carries over here.
		super("lineitemgroup", LineItemGroupPO.class.getName());
		addColumn(new DBTableColumn("uuid",false));
		addColumn(new DBTableColumn("domainid",false));
		addColumn(new DBTableColumn("lastmodified",Types.TIMESTAMP));
		addColumn(new DBTableColumn("netpricepccode"));
		addColumn(new DBTableColumn("netpricepcvalue"));
		addColumn(new DBTableColumn("taxpccode"));
		addColumn(new DBTableColumn("taxpcvalue"));
		addColumn(new DBTableColumn("grosspricepccode"));
		addColumn(new DBTableColumn("grosspricepcvalue"));
		// lineitemctnrid joins uuid and domainid as a column built with false.
		addColumn(new DBTableColumn("lineitemctnrid",false));
		addColumn(new DBTableColumn("oca",Types.INTEGER,"CONSTANT 0"));
	}
	
	/**
	 * Get the table instance.
	 * 
	 * @return the DBTable instance for the BTS table.
	 */
	public static DBTableLineItemGroup getInstance() {
		// Always the same instance, created during class initialisation.
		return table;
	}
}
