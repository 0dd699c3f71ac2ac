/*
 * Describes the importremovedproductra table as a single shared DBTable whose five columns are all
 * added with false as the extra flag and no JDBC type.
 */
package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * @brief Class definition as Singleton Pattern!!!
 */
public class DBTableRemovedProductRoleAssignment extends DBTable
{
    /**
     * Built during class initialization, which the JVM performs once, so every getInstance call
     * returns this same object.
     */
    private static DBTableRemovedProductRoleAssignment table = new DBTableRemovedProductRoleAssignment();
    /**
     * Constructor definition!!!
     */
    private DBTableRemovedProductRoleAssignment()
    {
        super("importremovedproductra");
        this.addColumn(new DBTableColumn("domainid", false));
        this.addColumn(new DBTableColumn("productid", false));
        this.addColumn(new DBTableColumn("roleid", false));
        this.addColumn(new DBTableColumn("usergroupid", false));
        this.addColumn(new DBTableColumn("usergroupdomainid", false));
    }
    /**
     * @brief Accessor for single Class instance
     * @return Reference to Singleton instance
     */
    static public DBTableRemovedProductRoleAssignment getInstance()
    {
        // Returns the field directly; no lazy creation is needed because the field was set at
        // class load.
        return DBTableRemovedProductRoleAssignment.table;
    }
}
