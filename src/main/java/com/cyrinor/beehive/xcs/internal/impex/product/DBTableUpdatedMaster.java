package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * @brief Class definition as Singleton Pattern!!!
 */
public class DBTableUpdatedMaster extends DBTable
{
    /**
     * Eager singleton; never null after class initialization.
     */
    private static DBTableUpdatedMaster table = new DBTableUpdatedMaster();
    /**
     * Constructor definition!!!
     */
    private DBTableUpdatedMaster()
    {
        super("importupdatedmaster");
        this.addColumn(new DBTableColumn("domainid", false));
        this.addColumn(new DBTableColumn("uuid", false));
        // All three columns are flagged false, defaultvariationid included.
        this.addColumn(new DBTableColumn("defaultvariationid", false));
    }
    /**
     * @brief Accessor for single Class instance
     * @return Reference to Singleton instance
     */
    static public DBTableUpdatedMaster getInstance()
    {
        return DBTableUpdatedMaster.table;
    }
}
