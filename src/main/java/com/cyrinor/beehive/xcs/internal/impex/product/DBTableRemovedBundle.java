package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * @brief Class definition as Singleton Pattern!!!
 */
public class DBTableRemovedBundle extends DBTable
{
    /**
     * Single instance built at class initialization.
     */
    private static DBTableRemovedBundle table = new DBTableRemovedBundle();
    /**
     * Constructor definition!!!
     */
    private DBTableRemovedBundle()
    {
        super("importremovedbundle");
        // All three columns take the false flag and no explicit SQL type.
        this.addColumn(new DBTableColumn("domainid", false));
        this.addColumn(new DBTableColumn("productid", false));
        this.addColumn(new DBTableColumn("bundleid", false));
    }
    /**
     * @brief Accessor for single Class instance
     * @return Reference to Singleton instance
     */
    static public DBTableRemovedBundle getInstance()
    {
        return DBTableRemovedBundle.table;
    }
}
