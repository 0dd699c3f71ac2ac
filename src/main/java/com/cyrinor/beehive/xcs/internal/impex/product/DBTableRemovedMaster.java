package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * @brief Class definition as Singleton Pattern!!!
 */
public class DBTableRemovedMaster extends DBTable
{
    /**
     * Single instance built at class initialization.
     */
    private static DBTableRemovedMaster table = new DBTableRemovedMaster();
    /**
     * Constructor definition!!!
     */
    private DBTableRemovedMaster()
    {
        super("importremovedmaster");
        // Only two columns, both flagged false and untyped.
        this.addColumn(new DBTableColumn("domainid", false));
        this.addColumn(new DBTableColumn("uuid", false));
    }
    /**
     * @brief Accessor for single Class instance
     * @return Reference to Singleton instance
     */
    static public DBTableRemovedMaster getInstance()
    {
        return DBTableRemovedMaster.table;
    }
}
