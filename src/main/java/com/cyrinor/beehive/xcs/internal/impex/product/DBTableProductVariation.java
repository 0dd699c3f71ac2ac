/*
 * Describes the productvariation table as one shared six-column DBTable, built once when the class
 * initializes and returned by getInstance to every caller.
 */
package com.cyrinor.beehive.xcs.internal.impex.product;

import java.sql.Types;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * @brief Class definition as Singleton Pattern!!!
 */
public class DBTableProductVariation extends DBTable
{
    /**
     * The private constructor and this eager field together keep the instance count at one.
     */
    private static DBTableProductVariation table = new DBTableProductVariation();
    /**
     * Constructor definition!!!
     */
    private DBTableProductVariation()
    {
        super("productvariation");
        // The four id columns, uuid, domainid, productid and productmasterid, all pass false as
        // the extra flag; lastmodified and oca carry JDBC types instead.
        this.addColumn(new DBTableColumn("uuid", false));
        this.addColumn(new DBTableColumn("domainid", false));
        this.addColumn(new DBTableColumn("productid", false));
        this.addColumn(new DBTableColumn("productmasterid", false));
        this.addColumn(new DBTableColumn("lastmodified", Types.TIMESTAMP));
        this.addColumn(new DBTableColumn("oca", Types.INTEGER));
    }
    /**
     * @brief Accessor for single Class instance
     * @return Reference to Singleton instance
     */
    static public DBTableProductVariation getInstance()
    {
        return DBTableProductVariation.table;
    }
}
