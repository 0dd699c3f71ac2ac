package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * @brief Class definition as Singleton Pattern!!!
 */
public class DBTableUpdatedProduct extends DBTable
{
    /**
     * Single instance built at class initialization.
     */
    private static DBTableUpdatedProduct table = new DBTableUpdatedProduct();
    /**
     * Constructor definition!!!
     */
    private DBTableUpdatedProduct()
    {
        super("importupdatedproduct");
        // Only domainid and uuid, both flagged false and untyped.
        this.addColumn(new DBTableColumn("domainid", false));
        this.addColumn(new DBTableColumn("uuid", false));
    }
    /**
     * @brief Accessor for single Class instance
     * @return Reference to Singleton instance
     */
    static public DBTableUpdatedProduct getInstance()
    {
        return DBTableUpdatedProduct.table;
    }
}
