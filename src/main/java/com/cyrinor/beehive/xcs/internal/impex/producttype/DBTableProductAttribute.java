/*
 * Describes the productattribute table to the impex layer as one shared instance built at class
 * load. The constructor binds the table to the ProductAttributePO class and registers uuid as the
 * key column plus the remaining columns; the flag columns and oca are declared as SQL INTEGER,
 * lastmodified as TIMESTAMP, and the others use the type DBTableColumn gives when none is passed.
 */
package com.cyrinor.beehive.xcs.internal.impex.producttype;

import com.cyrinor.beehive.core.capi.impex.DBTableColumn;
import com.cyrinor.beehive.core.capi.impex.DBTableExtensibleObject;
import com.cyrinor.beehive.core.capi.impex.DBTableKeyColumn;
import com.cyrinor.beehive.xcs.internal.producttype.ProductAttributePO;

import java.sql.Types;

/**
 * For a detailed description see class DBTableExtensibleObject
 *
 */
public class DBTableProductAttribute
    extends DBTableExtensibleObject
{

    /**
     * Created eagerly during static initialization, so getInstance never returns null and every
     * caller shares one column list.
     */
    private static DBTableProductAttribute table = new DBTableProductAttribute();

    /**
     * The Constructor for this class defines the table and its columns.
     */
    private DBTableProductAttribute()
    {
        // Ties the table name to the persistent class name before any column is added.
        super("productattribute", ProductAttributePO.class.getName());
        addColumn(new DBTableKeyColumn("uuid"));
        addColumn(new DBTableColumn("domainid", false));
        addColumn(new DBTableColumn("name", false));
        addColumn(new DBTableColumn("localizedflag", Types.INTEGER));
        addColumn(new DBTableColumn("valuetype", Types.INTEGER, false));
        addColumn(new DBTableColumn("orderrequiredflag", Types.INTEGER));
        addColumn(new DBTableColumn("enumerationflag", Types.INTEGER));
        addColumn(new DBTableColumn("producttypeid", false));
        addColumn(new DBTableColumn("lastmodified", Types.TIMESTAMP));
        addColumn(new DBTableColumn("oca", Types.INTEGER));
    }

    /**
     * Returns the singleton instance of DBTableProductAttribute.
     *
     * @return      The singleton instance of DBTableProductAttribute.
     */
    public static DBTableProductAttribute getInstance()
    {
        return table;
    }
}
