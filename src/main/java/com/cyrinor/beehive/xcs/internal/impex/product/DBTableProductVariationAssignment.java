/*
 * Describes the five-column productvariationassignment table as a single shared DBTable, filled
 * once in the private constructor and handed out by getInstance.
 */
package com.cyrinor.beehive.xcs.internal.impex.product;

import java.sql.Types;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * @brief Class definition as Singleton Pattern!!!
 */
public class DBTableProductVariationAssignment extends DBTable
{
    /**
     * Initialized once by the JVM during class initialization, so every caller shares it.
     */
    private static DBTableProductVariationAssignment table = new DBTableProductVariationAssignment();
    /**
     * Constructor definition!!!
     */
    private DBTableProductVariationAssignment()
    {
        super("productvariationassignment");
        // Both id columns pass false as the extra flag, while domainid, added last, uses the plain
        // one-argument form.
        this.addColumn(new DBTableColumn("productvariationvalueid", false));
        this.addColumn(new DBTableColumn("productvariationid", false));
        this.addColumn(new DBTableColumn("lastmodified", Types.TIMESTAMP));
        this.addColumn(new DBTableColumn("oca", Types.INTEGER));
        this.addColumn(new DBTableColumn("domainid"));
    }
    /**
     * @brief Accessor for single Class instance
     * @return Reference to Singleton instance
     */
    static public DBTableProductVariationAssignment getInstance()
    {
        return DBTableProductVariationAssignment.table;
    }
}
