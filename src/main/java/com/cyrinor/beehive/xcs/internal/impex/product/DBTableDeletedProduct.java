/*
 * Defines the six-column deletedproduct table as a single eagerly built DBTable that getInstance
 * returns to all callers.
 */
package com.cyrinor.beehive.xcs.internal.impex.product;

import java.sql.Types;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * @brief Class definition as Singleton Pattern!!!
 */
public class DBTableDeletedProduct extends DBTable
{
    /**
     * Created once at class initialization; the private constructor blocks any second instance.
     */
    private static DBTableDeletedProduct table = new DBTableDeletedProduct();
    /**
     * Constructor definition!!!
     */
    private DBTableDeletedProduct()
    {
        super("deletedproduct");
        this.addColumn(new DBTableColumn("productid"));
        this.addColumn(new DBTableColumn("sku"));
        this.addColumn(new DBTableColumn("domainname"));
        this.addColumn(new DBTableColumn("domainid"));
        this.addColumn(new DBTableColumn("lastmodified", Types.TIMESTAMP));
        // oca is added here with no type argument, unlike the typed Types.INTEGER form used for
        // oca in the other tables of this package.
        this.addColumn(new DBTableColumn("oca"));
    }
    /**
     * @brief Accessor for single Class instance
     * @return Reference to Singleton instance
     */
    static public DBTableDeletedProduct getInstance()
    {
        return DBTableDeletedProduct.table;
    }
}
