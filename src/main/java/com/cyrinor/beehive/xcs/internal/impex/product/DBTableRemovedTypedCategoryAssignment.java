/*
 * Describes the importremovedtypedcatassign table as a single shared four-column DBTable, built
 * once and handed out by getInstance.
 */
package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * @brief Class definition as Singleton Pattern!!!
 */
public class DBTableRemovedTypedCategoryAssignment extends DBTable
{
    /**
     * Eagerly built sole instance, shared by all callers.
     */
    private static DBTableRemovedTypedCategoryAssignment table = new DBTableRemovedTypedCategoryAssignment();
    /**
     * Constructor definition!!!
     */
    private DBTableRemovedTypedCategoryAssignment()
    {
        super("importremovedtypedcatassign");
        this.addColumn(new DBTableColumn("domainid", false));
        this.addColumn(new DBTableColumn("productid", false));
        this.addColumn(new DBTableColumn("catalogcategoryid", false));
        // typecode uses the two-argument form with false and no JDBC type, whereas
        // DBTableTypedCategoryAssignment declares its typecode as Types.INTEGER.
        this.addColumn(new DBTableColumn("typecode", false));
    }
    /**
     * @brief Accessor for single Class instance
     * @return Reference to Singleton instance
     */
    static public DBTableRemovedTypedCategoryAssignment getInstance()
    {
        return DBTableRemovedTypedCategoryAssignment.table;
    }
}
