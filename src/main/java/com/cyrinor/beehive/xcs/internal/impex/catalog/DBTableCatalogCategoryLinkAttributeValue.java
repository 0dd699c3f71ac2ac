/*
 * Describes the catalogcategorylink_av attribute-value table as one eagerly created shared
 * instance, with no columns beyond those of the base attribute-value table.
 */
package com.cyrinor.beehive.xcs.internal.impex.catalog;

import com.cyrinor.beehive.core.capi.impex.DBTableAttributeValue;

/**
 * DB-specific access to the table CATALOGCATEGORYLINK_AV
 */
public class DBTableCatalogCategoryLinkAttributeValue extends DBTableAttributeValue
{
	private static DBTableCatalogCategoryLinkAttributeValue table = new DBTableCatalogCategoryLinkAttributeValue();

	private DBTableCatalogCategoryLinkAttributeValue()
	{
		super("catalogcategorylink_av");
	}

	/**
	 * Returns false on every call, whatever the state.
	 */
	public boolean isDirectLoadAvailable()
	{
		return false;
	}

	public static DBTableCatalogCategoryLinkAttributeValue getInstance()
	{
		return table;
	}
}
