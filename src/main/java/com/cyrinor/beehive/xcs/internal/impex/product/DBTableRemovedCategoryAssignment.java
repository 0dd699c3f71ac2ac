package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * @brief Class definition as Singleton Pattern!!!
 */
public class DBTableRemovedCategoryAssignment extends DBTable
{
    /**
     * Eager singleton shared by all callers.
     */
    private static DBTableRemovedCategoryAssignment table = new DBTableRemovedCategoryAssignment();
    /**
     * Constructor definition!!!
     */
    private DBTableRemovedCategoryAssignment()
    {
        super("importremovedcatassignment");
        // Every column takes the false flag. This keeps only the product and category identifiers,
        // not the full assignment row.
        this.addColumn(new DBTableColumn("domainid", false));
        this.addColumn(new DBTableColumn("productid", false));
        this.addColumn(new DBTableColumn("catalogcategoryid", false));
    }
    /**
     * @brief Accessor for single Class instance
     * @return Reference to Singleton instance
     */
    static public DBTableRemovedCategoryAssignment getInstance()
    {
        return DBTableRemovedCategoryAssignment.table;
    }
}
