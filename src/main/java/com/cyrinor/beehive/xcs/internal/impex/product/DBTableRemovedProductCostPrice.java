package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * @brief Class definition as Singleton Pattern!!!
 */
public class DBTableRemovedProductCostPrice extends DBTable
{
    /**
     * Single instance built at class initialization.
     */
    private static DBTableRemovedProductCostPrice table = new DBTableRemovedProductCostPrice();
    /**
     * Constructor definition!!!
     */
    private DBTableRemovedProductCostPrice()
    {
        super("importremovedproductcostprice");
        // Same three columns as DBTableRemovedProductListPrice; only the table name differs.
        this.addColumn(new DBTableColumn("domainid", false));
        this.addColumn(new DBTableColumn("productid", false));
        this.addColumn(new DBTableColumn("currency", false));
    }
    /**
     * @brief Accessor for single Class instance
     * @return Reference to Singleton instance
     */
    static public DBTableRemovedProductCostPrice getInstance()
    {
        return DBTableRemovedProductCostPrice.table;
    }
}
