package com.cyrinor.beehive.xcs.internal.impex.producttype;

import com.cyrinor.beehive.core.capi.impex.DBTableColumn;
import com.cyrinor.beehive.core.capi.impex.DBTableExtensibleObject;
import com.cyrinor.beehive.core.capi.impex.DBTableKeyColumn;
import com.cyrinor.beehive.xcs.internal.producttype.ProductTypePO;

import java.sql.Types;

/**
 * For a detailed description see class DBTableExtensibleObject
 *
 */
public class DBTableProductType
    extends DBTableExtensibleObject
{

    /**
     * The single instance is built eagerly when the class loads. The private constructor prevents
     * any other instance.
     */
    private static DBTableProductType table = new DBTableProductType();

    /**
     * The Constructor for this class defines the table and its columns.
     */
    private DBTableProductType()
    {
        // This is the table name and the persistent class name. The columns below are registered
        // in the order added.
        super("producttype", ProductTypePO.class.getName());
        addColumn(new DBTableKeyColumn("uuid"));
        addColumn(new DBTableColumn("domainid", false));
        addColumn(new DBTableColumn("name", false));
        addColumn(new DBTableColumn("defaultflag", Types.INTEGER));
        // parentproducttypeid is added without the extra false argument that domainid and name
        // pass.
        addColumn(new DBTableColumn("parentproducttypeid"));
        addColumn(new DBTableColumn("lastmodified", Types.TIMESTAMP));
        addColumn(new DBTableColumn("oca", Types.INTEGER));
    }

    /**
     * Returns the singleton instance of DBTableProductType.
     *
     * @return      The singleton instance of DBTableProductType.
     */
    public static DBTableProductType getInstance()
    {
        return table;
    }
}
