/*
 * Describes the catalogcategory_ra role-assignment table as one eagerly created shared instance,
 * adding a domainid column to the inherited ones.
 */
package com.cyrinor.beehive.xcs.internal.impex.catalog;

import com.cyrinor.beehive.core.capi.impex.DBTableColumn;
import com.cyrinor.beehive.core.capi.impex.DBTableRoleAssignment;

/**
 * DB-specific access to the table CATALOGCATEGORY_RA
 */
public class DBTableCategoryRoleAssignment extends DBTableRoleAssignment
{
	private static DBTableCategoryRoleAssignment table = new DBTableCategoryRoleAssignment();

	private DBTableCategoryRoleAssignment()
	{
		super("catalogcategory_ra");
		// Adds domainid to the role-assignment base columns.
		addColumn(new DBTableColumn("domainid"));
	}

	/**
	 * Returns false on every call.
	 */
	public boolean isDirectLoadAvailable()
	{
		return false;
	}

	public static DBTableCategoryRoleAssignment getInstance()
	{
		return table;
	}
}
