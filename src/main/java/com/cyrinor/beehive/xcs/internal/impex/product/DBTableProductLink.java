/*
 * Describes the productlink table as one shared DBTableExtensibleObject tied to the ProductLinkPO
 * class name. Ten columns are registered once in the private constructor, and the object is handed
 * out through getInstance. DBTableProductLinkPosition describes the same productlink table name
 * with a smaller column set.
 */
package com.cyrinor.beehive.xcs.internal.impex.product;

import java.sql.Types;

import com.cyrinor.beehive.core.capi.impex.DBTableColumn;
import com.cyrinor.beehive.core.capi.impex.DBTableExtensibleObject;
import com.cyrinor.beehive.xcs.internal.product.ProductLinkPO;

/**
 * @brief Class definition as Singleton Pattern!!!
 */
public class DBTableProductLink extends DBTableExtensibleObject
{
    private static DBTableProductLink table = new DBTableProductLink();
    /**
     * Constructor definition!!!
     */
    private DBTableProductLink()
    {
        super("productlink", ProductLinkPO.class.getName());
        this.addColumn(new DBTableColumn("uuid", false));
        this.addColumn(new DBTableColumn("sourceid", false));
        this.addColumn(new DBTableColumn("targetid", false));
        this.addColumn(new DBTableColumn("domainid", false));
        this.addColumn(new DBTableColumn("linkedcatalogcategoryid"));
        // The three-argument form pairs a JDBC type with the flag. typecode passes false here,
        // while quantity and position below pass true; those two are the only columns in this
        // class set to true.
        this.addColumn(new DBTableColumn("typecode", Types.INTEGER, false));
        this.addColumn(new DBTableColumn("lastmodified", Types.TIMESTAMP));
        this.addColumn(new DBTableColumn("oca", Types.INTEGER));
        this.addColumn(new DBTableColumn("quantity", Types.INTEGER, true));
        this.addColumn(new DBTableColumn("position", Types.DOUBLE, true));
    }
    /**
     * @brief Accessor for single Class instance
     * @return Reference to Singleton instance
     */
    static public DBTableProductLink getInstance()
    {
        return DBTableProductLink.table;
    }
}
