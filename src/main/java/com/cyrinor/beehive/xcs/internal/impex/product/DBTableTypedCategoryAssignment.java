/*
 * Describes the typedproductcategoryassm table as one shared eight-column DBTable, filled once in
 * the private constructor and returned by getInstance. It repeats the position,
 * assignmentonlineflag, lastmodified and oca columns of DBTableCategoryAssignment and adds a
 * typecode column.
 */
package com.cyrinor.beehive.xcs.internal.impex.product;

import java.sql.Types;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * @brief Class definition as Singleton Pattern!!!
 */
public class DBTableTypedCategoryAssignment extends DBTable
{
    private static DBTableTypedCategoryAssignment table = new DBTableTypedCategoryAssignment();
    /**
     * Constructor definition!!!
     */
    private DBTableTypedCategoryAssignment()
    {
        super("typedproductcategoryassm");
        this.addColumn(new DBTableColumn("catalogcategoryid", false));
        this.addColumn(new DBTableColumn("productid", false));
        // Here domainid passes false, while DBTableCategoryAssignment adds domainid with the plain
        // one-argument form.
        this.addColumn(new DBTableColumn("domainid", false));
        // typecode combines Types.INTEGER with the false flag through the three-argument
        // constructor.
        this.addColumn(new DBTableColumn("typecode", Types.INTEGER, false));
        this.addColumn(new DBTableColumn("position", Types.DOUBLE));
        this.addColumn(new DBTableColumn("assignmentonlineflag", Types.INTEGER));
        this.addColumn(new DBTableColumn("lastmodified", Types.TIMESTAMP));
        this.addColumn(new DBTableColumn("oca", Types.INTEGER));
    }
    /**
     * @brief Accessor for single Class instance
     * @return Reference to Singleton instance
     */
    static public DBTableTypedCategoryAssignment getInstance()
    {
        return DBTableTypedCategoryAssignment.table;
    }
}
