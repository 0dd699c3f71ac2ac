package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * @brief Class definition as Singleton Pattern!!!
 */
public class DBTableRemovedUsergroupPrice extends DBTable
{
    /**
     * Eager singleton shared by all callers.
     */
    private static DBTableRemovedUsergroupPrice table = new DBTableRemovedUsergroupPrice();
    /**
     * Constructor definition!!!
     */
    private DBTableRemovedUsergroupPrice()
    {
        super("importremovedusergroupprice");
        this.addColumn(new DBTableColumn("domainid", false));
        // The product is referenced by sku and domain name rather than by an id column. All three
        // columns are flagged false.
        this.addColumn(new DBTableColumn("productrefsku", false));
        this.addColumn(new DBTableColumn("productrefdomainname", false));
    }
    /**
     * @brief Accessor for single Class instance
     * @return Reference to Singleton instance
     */
    static public DBTableRemovedUsergroupPrice getInstance()
    {
        return DBTableRemovedUsergroupPrice.table;
    }
}
