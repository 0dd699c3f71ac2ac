/*
 * Describes the catalogcategory table for the impex layer as a single shared instance. The private
 * constructor names the table, ties it to CatalogCategoryPO by class name and registers the
 * columns in a fixed order. Callers reach it only through getInstance().
 */
package com.cyrinor.beehive.xcs.internal.impex.catalog;

import java.sql.Types;

import com.cyrinor.beehive.core.capi.impex.DBTableColumn;
import com.cyrinor.beehive.core.capi.impex.DBTableExtensibleObject;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryPO;

/**
 * DB-specific access to the table CATALOGCATEGORY
 */
public class DBTableCatalogCategory extends DBTableExtensibleObject
{

	/**
	 * Created eagerly when the class is initialized, so getInstance() never returns null and every
	 * caller shares this one object.
	 */
	private static DBTableCatalogCategory table = new DBTableCatalogCategory();

	private DBTableCatalogCategory()
	{
		super("catalogcategory", CatalogCategoryPO.class.getName());
		addColumn(new DBTableColumn("uuid", false));
		addColumn(new DBTableColumn("domainid", false));
		addColumn(new DBTableColumn("name"));
		addColumn(new DBTableColumn("template"));
		addColumn(new DBTableColumn("productquerystring"));
		// The flag columns, and later the binding type and oca, are declared with
		// java.sql.Types.INTEGER, so their values travel as integers.
		addColumn(new DBTableColumn("onlineflag", Types.INTEGER));
		addColumn(new DBTableColumn("hotdealscategoryflag", Types.INTEGER));
		addColumn(new DBTableColumn("rootcategoryflag", Types.INTEGER));
		addColumn(new DBTableColumn("parentcategoryid"));
		addColumn(new DBTableColumn("hotdealscategoryid"));
		addColumn(new DBTableColumn("productbindingattribute"));
		addColumn(new DBTableColumn("productbindingvalue"));
		addColumn(new DBTableColumn("productbindingtype", Types.INTEGER));
		addColumn(new DBTableColumn("position", Types.DOUBLE));
		addColumn(new DBTableColumn("lastmodified", Types.TIMESTAMP));
		addColumn(new DBTableColumn("oca", Types.INTEGER));
	}

	public static DBTableCatalogCategory getInstance()
	{
		return table;
	}
}
