/*
 * Describes the productvariationvalue table as one shared DBTable of five columns, set up once
 * during class initialization and returned by getInstance.
 */
package com.cyrinor.beehive.xcs.internal.impex.product;

import java.sql.Types;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * @brief Class definition as Singleton Pattern!!!
 */
public class DBTableProductVariationValue extends DBTable
{
    /**
     * Sole instance, built eagerly so getInstance needs no null check.
     */
    private static DBTableProductVariationValue table = new DBTableProductVariationValue();
    /**
     * Constructor definition!!!
     */
    private DBTableProductVariationValue()
    {
        super("productvariationvalue");
        // uuid, domainid and variablevariationattributeid pass false as the extra flag; the two
        // remaining columns are typed TIMESTAMP and INTEGER.
        this.addColumn(new DBTableColumn("uuid", false));
        this.addColumn(new DBTableColumn("domainid", false));
        this.addColumn(new DBTableColumn("variablevariationattributeid", false));
        this.addColumn(new DBTableColumn("lastmodified", Types.TIMESTAMP));
        this.addColumn(new DBTableColumn("oca", Types.INTEGER));
    }
    /**
     * @brief Accessor for single Class instance
     * @return Reference to Singleton instance
     */
    static public DBTableProductVariationValue getInstance()
    {
        return DBTableProductVariationValue.table;
    }
}
