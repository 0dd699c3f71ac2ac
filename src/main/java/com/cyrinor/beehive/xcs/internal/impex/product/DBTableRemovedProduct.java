/*
 * Describes the importremovedproduct table as one shared seven-column DBTable, built once at class
 * initialization and returned by getInstance.
 */
package com.cyrinor.beehive.xcs.internal.impex.product;

import java.sql.Types;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * @brief Class definition as Singleton Pattern!!!
 */
public class DBTableRemovedProduct extends DBTable
{
    /**
     * Eagerly created sole instance; the private constructor prevents any other.
     */
    private static DBTableRemovedProduct table = new DBTableRemovedProduct();
    /**
     * Constructor definition!!!
     */
    private DBTableRemovedProduct()
    {
        super("importremovedproduct");
        // domainid and uuid pass false as the extra flag; the five is-columns that follow are all
        // typed Types.INTEGER and take no flag.
        this.addColumn(new DBTableColumn("domainid", false));
        this.addColumn(new DBTableColumn("uuid", false));
        this.addColumn(new DBTableColumn("ismaster", Types.INTEGER));
        this.addColumn(new DBTableColumn("ismastered", Types.INTEGER));
        this.addColumn(new DBTableColumn("isbundle", Types.INTEGER));
        this.addColumn(new DBTableColumn("isbundled", Types.INTEGER));
        this.addColumn(new DBTableColumn("isoffered", Types.INTEGER));
    }
    /**
     * @brief Accessor for single Class instance
     * @return Reference to Singleton instance
     */
    static public DBTableRemovedProduct getInstance()
    {
        return DBTableRemovedProduct.table;
    }
}
