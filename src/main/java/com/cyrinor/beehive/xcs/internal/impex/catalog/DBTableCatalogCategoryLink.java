/*
 * Describes the catalogcategorylink table as one shared instance. Its rows connect a source
 * category and a target category by their IDs within a domain, and the private constructor ties
 * the table to CatalogCategoryLinkPO.
 */
package com.cyrinor.beehive.xcs.internal.impex.catalog;

import java.sql.Types;

import com.cyrinor.beehive.core.capi.impex.DBTableColumn;
import com.cyrinor.beehive.core.capi.impex.DBTableExtensibleObject;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryLinkPO;

/**
 * DB-specific access to the table CATALOGCATEGORYLINK
 */
public class DBTableCatalogCategoryLink extends DBTableExtensibleObject
{

	/**
	 * Built once at class initialization and handed out unchanged by getInstance().
	 */
	private static DBTableCatalogCategoryLink table = new DBTableCatalogCategoryLink();

	private DBTableCatalogCategoryLink()
	{
		super("catalogcategorylink", CatalogCategoryLinkPO.class.getName());
		addColumn(new DBTableColumn("uuid", false));
		addColumn(new DBTableColumn("domainid", false));
		addColumn(new DBTableColumn("sourcecategoryid", false));
		addColumn(new DBTableColumn("targetcategoryid", false));
		// Only typecode and position give both an SQL type and an explicit boolean argument.
		addColumn(new DBTableColumn("typecode", Types.INTEGER, false));
		addColumn(new DBTableColumn("position", Types.DOUBLE, true));
		addColumn(new DBTableColumn("lastmodified", Types.TIMESTAMP));
		addColumn(new DBTableColumn("oca", Types.INTEGER));
	}

	public static DBTableCatalogCategoryLink getInstance()
	{
		return table;
	}

}
