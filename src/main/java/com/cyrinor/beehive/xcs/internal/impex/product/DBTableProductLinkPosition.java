/*
 * Gives a second, four-column description of the productlink table, again tied to ProductLinkPO,
 * as a singleton separate from DBTableProductLink. Its key columns are spelled linkID and domainID
 * in mixed case, while DBTableProductLink uses lowercase names such as uuid and domainid.
 */
package com.cyrinor.beehive.xcs.internal.impex.product;

import java.sql.Types;

import com.cyrinor.beehive.core.capi.impex.DBTableColumn;
import com.cyrinor.beehive.core.capi.impex.DBTableExtensibleObject;
import com.cyrinor.beehive.xcs.internal.product.ProductLinkPO;

/**
 * @brief Class definition as Singleton Pattern!!!
 */
public class DBTableProductLinkPosition extends DBTableExtensibleObject
{
    private static DBTableProductLinkPosition table = new DBTableProductLinkPosition();
    /**
     * Constructor definition!!!
     */
    private DBTableProductLinkPosition()
    {
        super("productlink", ProductLinkPO.class.getName());
        this.addColumn(new DBTableColumn("linkID", false));
        this.addColumn(new DBTableColumn("domainID", false));
        // position keeps the DOUBLE type and the true flag it has in DBTableProductLink.
        this.addColumn(new DBTableColumn("position", Types.DOUBLE,true));
        this.addColumn(new DBTableColumn("oca", Types.INTEGER));
    }
    /**
     * @brief Accessor for single Class instance
     * @return Reference to Singleton instance
     */
    static public DBTableProductLinkPosition getInstance()
    {
        return DBTableProductLinkPosition.table;
    }
}
