/*
 * Describes the bundledproductlineitem database table for import and export, and ties it to
 * BundledProductLineItemPO by class name. The private constructor fills in the column list once,
 * when the class is initialised. getInstance then returns that single description to every caller.
 */
package com.cyrinor.beehive.bts.internal.impex;

import java.sql.Types;

import com.cyrinor.beehive.bts.internal.orderprocess.BundledProductLineItemPO;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;
import com.cyrinor.beehive.core.capi.impex.DBTableExtensibleObject;

/**
 * Specific db table for business object bundledProductLineItem.
 */

public class DBTableBundledProductLineItem extends DBTableExtensibleObject {

	// static table instance
	private static DBTableBundledProductLineItem table = new DBTableBundledProductLineItem();

	/**
	 * private constructor
	 */
	private DBTableBundledProductLineItem() {
		// The class name comes from the class literal rather than a string, so it stays in step if
		// BundledProductLineItemPO is renamed or moved.
		super("bundledproductlineitem", BundledProductLineItemPO.class.getName());
		// Only uuid and domainid pass false as the second argument. Every other column here uses
		// the one-argument or typed constructor.
		addColumn(new DBTableColumn("uuid",false));
		addColumn(new DBTableColumn("domainid",false));
		addColumn(new DBTableColumn("lastmodified",Types.TIMESTAMP));
		addColumn(new DBTableColumn("offerproductrefproductsku"));
		addColumn(new DBTableColumn("offerproductrefdomainname"));
		addColumn(new DBTableColumn("definitionproductrefproductsku"));
		addColumn(new DBTableColumn("definitionproductrefdomainname"));
		addColumn(new DBTableColumn("productname"));
		addColumn(new DBTableColumn("productshortdescription"));
		addColumn(new DBTableColumn("productthumbnail"));
		addColumn(new DBTableColumn("quantityunit"));
		addColumn(new DBTableColumn("quantityvalue"));
		addColumn(new DBTableColumn("supplierdomainid"));
		addColumn(new DBTableColumn("productlineitemid"));
		addColumn(new DBTableColumn("parentid"));
		// oca is the only column given both a JDBC type and the literal "CONSTANT 0".
		addColumn(new DBTableColumn("oca",Types.INTEGER,"CONSTANT 0"));
	}
	
	/**
	 * Get the table instance.
	 * 
	 * @return the DBTable instance for the BTS table.
	 */
	public static DBTableBundledProductLineItem getInstance() {
		// The JVM initialises the static field once per class loader, and nothing in this class
		// reassigns it, so all callers share one object.
		return table;
	}
}
