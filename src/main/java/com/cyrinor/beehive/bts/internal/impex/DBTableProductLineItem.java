/*
 * Describes the productlineitem table, which is tied to ProductLineItemPO, for import and export.
 * It is the widest line item table here, with 49 columns, registered in one pass by the private
 * constructor. getInstance hands out that single instance.
 */
package com.cyrinor.beehive.bts.internal.impex;

import java.sql.Types;

import com.cyrinor.beehive.bts.internal.orderprocess.ProductLineItemPO;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;
import com.cyrinor.beehive.core.capi.impex.DBTableExtensibleObject;

/**
 * Specific db table for business object productLineItem.
 */

public class DBTableProductLineItem extends DBTableExtensibleObject {

	// static table instance
	private static DBTableProductLineItem table = new DBTableProductLineItem();

	/**
	 * private constructor
	 */
	private DBTableProductLineItem() {
		// The mapped class name is taken from ProductLineItemPO's class literal.
		super("productlineitem", ProductLineItemPO.class.getName());
		// uuid and domainid are built with false, and so is lineitemctnrid further down.
		addColumn(new DBTableColumn("uuid",false));
		addColumn(new DBTableColumn("domainid",false));
		addColumn(new DBTableColumn("lastmodified",Types.TIMESTAMP));
		// Prices are stored as code/value pairs: netpricepc, taxpc, grosspricepc, and later
		// singlebasepricepc, singlepricepc and netpricelc.
		addColumn(new DBTableColumn("netpricepccode"));
		addColumn(new DBTableColumn("netpricepcvalue"));
		addColumn(new DBTableColumn("taxpccode"));
		addColumn(new DBTableColumn("taxpcvalue"));
		addColumn(new DBTableColumn("grosspricepccode"));
		addColumn(new DBTableColumn("grosspricepcvalue"));
		// productname, productshortdescription and productthumbnail repeat the columns in
		// bundledproductlineitem.
		addColumn(new DBTableColumn("productname"));
		addColumn(new DBTableColumn("productshortdescription"));
		addColumn(new DBTableColumn("productthumbnail"));
		// Quantities come in unit/value pairs: quantity, selectedquantity, minorderquantity and
		// stepquantity. pricequantityvalue, near the end, has no matching unit column.
		addColumn(new DBTableColumn("quantityunit"));
		addColumn(new DBTableColumn("quantityvalue"));
		addColumn(new DBTableColumn("selectedquantityunit"));
		addColumn(new DBTableColumn("selectedquantityvalue"));
		addColumn(new DBTableColumn("minorderquantityunit"));
		addColumn(new DBTableColumn("minorderquantityvalue"));
		addColumn(new DBTableColumn("stepquantityunit"));
		addColumn(new DBTableColumn("stepquantityvalue"));
		addColumn(new DBTableColumn("position"));
		addColumn(new DBTableColumn("taxrate"));
		// The three flags basepricefixedflag, basedonnetpriceflag and bundleflag are typed
		// Types.INTEGER.
		addColumn(new DBTableColumn("basepricefixedflag",Types.INTEGER));
		addColumn(new DBTableColumn("basedonnetpriceflag",Types.INTEGER));
		addColumn(new DBTableColumn("bundleflag",Types.INTEGER));
		addColumn(new DBTableColumn("singlebasepricepccode"));
		addColumn(new DBTableColumn("singlebasepricepcvalue"));
		addColumn(new DBTableColumn("singlepricepccode"));
		addColumn(new DBTableColumn("singlepricepcvalue"));
		addColumn(new DBTableColumn("netpricelccode"));
		addColumn(new DBTableColumn("netpricelcvalue"));
		addColumn(new DBTableColumn("originid"));
		// These four product reference columns match the ones in bundledproductlineitem.
		addColumn(new DBTableColumn("offerproductrefproductsku"));
		addColumn(new DBTableColumn("offerproductrefdomainname"));
		addColumn(new DBTableColumn("definitionproductrefproductsku"));
		addColumn(new DBTableColumn("definitionproductrefdomainname"));
		addColumn(new DBTableColumn("taxclasscode"));
		addColumn(new DBTableColumn("supplierdomainid"));
		addColumn(new DBTableColumn("shiptoaddressurn"));
		addColumn(new DBTableColumn("shipfromaddressurn"));
		addColumn(new DBTableColumn("shippingmethodid"));
		// status and status2 are both Types.INTEGER, as is adhocflag.
		addColumn(new DBTableColumn("status",Types.INTEGER));
		addColumn(new DBTableColumn("status2",Types.INTEGER));
		addColumn(new DBTableColumn("adhocflag",Types.INTEGER));
		// parentlineitemid, lineitemctnrid and lineitemgroupid link a row to other records. Only
		// lineitemctnrid is built with false.
		addColumn(new DBTableColumn("parentlineitemid"));
		addColumn(new DBTableColumn("lineitemctnrid",false));
		addColumn(new DBTableColumn("lineitemgroupid"));
		addColumn(new DBTableColumn("pricequantityvalue"));
		// oca is always the final column, with Types.INTEGER and "CONSTANT 0".
		addColumn(new DBTableColumn("oca",Types.INTEGER,"CONSTANT 0"));
	}
	
	/**
	 * Get the table instance.
	 * 
	 * @return the DBTable instance for the BTS table.
	 */
	public static DBTableProductLineItem getInstance() {
		// Returns the instance created once during class initialisation.
		return table;
	}
}
