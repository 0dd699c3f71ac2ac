package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * @brief Class definition as Singleton Pattern!!!
 */
public class DBTableRemovedProductListPrice extends DBTable
{
    /**
     * Single instance built at class initialization.
     */
    private static DBTableRemovedProductListPrice table = new DBTableRemovedProductListPrice();
    /**
     * Constructor definition!!!
     */
    private DBTableRemovedProductListPrice()
    {
        super("importremovedproductlistprice");
        // Same three columns as DBTableRemovedProductCostPrice; only the table name differs.
        this.addColumn(new DBTableColumn("domainid", false));
        this.addColumn(new DBTableColumn("productid", false));
        this.addColumn(new DBTableColumn("currency", false));
    }
    /**
     * @brief Accessor for single Class instance
     * @return Reference to Singleton instance
     */
    static public DBTableRemovedProductListPrice getInstance()
    {
        return DBTableRemovedProductListPrice.table;
    }
}
