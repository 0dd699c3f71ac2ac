/*
 * Describes the productlistprice table as a single shared DBTable of seven columns, created during
 * class initialization and exposed through getInstance. The columns mirror DBTableProductCostPrice
 * exactly; only the table name differs.
 */
package com.cyrinor.beehive.xcs.internal.impex.product;

import java.sql.Types;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * @brief Class definition as Singleton Pattern!!!
 */
public class DBTableProductListPrice extends DBTable
{
    private static DBTableProductListPrice table = new DBTableProductListPrice();
    /**
     * Constructor definition!!!
     */
    private DBTableProductListPrice()
    {
        super("productlistprice");
        // productid, currency and value take false as the extra flag, the same three as in the
        // cost price table.
        this.addColumn(new DBTableColumn("productid", false));
        this.addColumn(new DBTableColumn("currency", false));
        this.addColumn(new DBTableColumn("value", false));
        this.addColumn(new DBTableColumn("netpriceflag", Types.INTEGER));
        this.addColumn(new DBTableColumn("lastmodified", Types.TIMESTAMP));
        this.addColumn(new DBTableColumn("oca", Types.INTEGER));
        this.addColumn(new DBTableColumn("domainid"));
    }
    /**
     * @brief Accessor for single Class instance
     * @return Reference to Singleton instance
     */
    static public DBTableProductListPrice getInstance()
    {
        return DBTableProductListPrice.table;
    }
}
