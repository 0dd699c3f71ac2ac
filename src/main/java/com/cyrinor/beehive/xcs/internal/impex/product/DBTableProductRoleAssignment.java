package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.impex.DBTableColumn;
import com.cyrinor.beehive.core.capi.impex.DBTableRoleAssignment;

/**
 * @brief Class definition as Singleton Pattern!!!
 */
public class DBTableProductRoleAssignment extends DBTableRoleAssignment
{
    /**
     * Single instance built at class initialization.
     */
    private static DBTableProductRoleAssignment table = new DBTableProductRoleAssignment();
    /**
     * Constructor definition!!!
     */
    private DBTableProductRoleAssignment()
    {
        // Adds only domainid on top of whatever DBTableRoleAssignment registers for product_ra.
        super("product_ra");
        this.addColumn(new DBTableColumn("domainid"));
    }
    /**
     * @brief DirectLoad not Available for this Class instance!!!
     * @return false
     */
    public boolean isDirectLoadAvailable()
    {
        // Reports direct load as unavailable for this table, whatever the base class answers.
        return false;
    }
    /**
     * @brief Accessor for single Class instance
     * @return Reference to Singleton instance
     */
    static public DBTableProductRoleAssignment getInstance()
    {
        return DBTableProductRoleAssignment.table;
    }
}
