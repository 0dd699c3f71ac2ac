/*
 * Describes the productcategoryassignment table as one shared DBTable instance. The private
 * constructor registers fifteen columns once, and getInstance hands that same object to every
 * caller. Columns given a java.sql.Types code are tagged INTEGER, DOUBLE or TIMESTAMP; the rest
 * use the constructor forms without a type.
 */
package com.cyrinor.beehive.xcs.internal.impex.product;

import java.sql.Types;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * @brief Class definition as Singleton Pattern!!!
 */
public class DBTableCategoryAssignment extends DBTable
{
    /**
     * Built eagerly during class initialization, which the JVM runs once, so concurrent first
     * calls to getInstance still see one fully populated instance.
     */
    private static DBTableCategoryAssignment table = new DBTableCategoryAssignment();
    /**
     * Constructor definition!!!
     */
    private DBTableCategoryAssignment()
    {
        super("productcategoryassignment");
        // Only catalogcategoryid and productid pass false as the extra flag; every other column
        // here uses the one-argument or typed form.
        this.addColumn(new DBTableColumn("catalogcategoryid", false));
        this.addColumn(new DBTableColumn("productid", false));
        this.addColumn(new DBTableColumn("domainid"));
        this.addColumn(new DBTableColumn("repdomainid"));
        this.addColumn(new DBTableColumn("reptypecode", Types.INTEGER));
        this.addColumn(new DBTableColumn("repsku"));
        this.addColumn(new DBTableColumn("reponlineflag", Types.INTEGER));
        this.addColumn(new DBTableColumn("repavailableflag", Types.INTEGER));
        this.addColumn(new DBTableColumn("repproducttypeid"));
        this.addColumn(new DBTableColumn("repofferedproductid"));
        this.addColumn(new DBTableColumn("replastmodified", Types.TIMESTAMP));
        this.addColumn(new DBTableColumn("position", Types.DOUBLE));
        this.addColumn(new DBTableColumn("assignmentonlineflag", Types.INTEGER));
        this.addColumn(new DBTableColumn("lastmodified", Types.TIMESTAMP));
        this.addColumn(new DBTableColumn("oca", Types.INTEGER));
    }
    /**
     * @brief Accessor for single Class instance
     * @return Reference to Singleton instance
     */
    static public DBTableCategoryAssignment getInstance()
    {
        return DBTableCategoryAssignment.table;
    }
}
