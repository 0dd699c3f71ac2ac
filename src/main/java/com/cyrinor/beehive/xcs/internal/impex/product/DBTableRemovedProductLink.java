package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * @brief Class definition as Singleton Pattern!!!
 */
public class DBTableRemovedProductLink extends DBTable
{
    /**
     * Eager singleton shared by every caller.
     */
    private static DBTableRemovedProductLink table = new DBTableRemovedProductLink();
    /**
     * Constructor definition!!!
     */
    private DBTableRemovedProductLink()
    {
        super("importremovedproductlink");
        // The link is identified by source and target, with no uuid or typecode column. All three
        // columns are flagged false.
        this.addColumn(new DBTableColumn("domainid", false));
        this.addColumn(new DBTableColumn("sourceid", false));
        this.addColumn(new DBTableColumn("targetid", false));
    }
    /**
     * @brief Accessor for single Class instance
     * @return Reference to Singleton instance
     */
    static public DBTableRemovedProductLink getInstance()
    {
        return DBTableRemovedProductLink.table;
    }
}
