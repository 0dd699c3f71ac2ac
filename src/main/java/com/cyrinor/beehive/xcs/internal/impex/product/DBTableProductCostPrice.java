/*
 * Describes the productcostprice table as a single shared DBTable of seven columns, built once at
 * class initialization and returned by getInstance. Its column list matches
 * DBTableProductListPrice name for name and type for type; only the table name passed to the
 * superclass differs.
 */
package com.cyrinor.beehive.xcs.internal.impex.product;

import java.sql.Types;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * @brief Class definition as Singleton Pattern!!!
 */
public class DBTableProductCostPrice extends DBTable
{
    private static DBTableProductCostPrice table = new DBTableProductCostPrice();
    /**
     * Constructor definition!!!
     */
    private DBTableProductCostPrice()
    {
        super("productcostprice");
        // productid, currency and value are the three columns given false as the extra flag.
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
    static public DBTableProductCostPrice getInstance()
    {
        return DBTableProductCostPrice.table;
    }
}
