/*
 * Describes the catalogcategory_av attribute-value table as one eagerly created shared instance,
 * with a domainid column beyond the inherited ones.
 */
package com.cyrinor.beehive.xcs.internal.impex.catalog;

import com.cyrinor.beehive.core.capi.impex.DBTableAttributeValue;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * DB-specific access to the table CATALOGCATEGORY_AV
 */
public class DBTableCategoryAttributeValue extends DBTableAttributeValue
{
	private static DBTableCategoryAttributeValue table = new DBTableCategoryAttributeValue();

	private DBTableCategoryAttributeValue()
	{
		super("catalogcategory_av");
		// Adds domainid to the columns the attribute-value base registers.
		addColumn(new DBTableColumn("domainid"));
	}

	/**
	 * Returns false on every call.
	 */
	public boolean isDirectLoadAvailable()
	{
		return false;
	}

	public static DBTableCategoryAttributeValue getInstance()
	{
		return table;
	}
}
