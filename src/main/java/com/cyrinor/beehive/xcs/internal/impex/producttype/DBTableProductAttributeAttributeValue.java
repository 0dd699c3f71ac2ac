package com.cyrinor.beehive.xcs.internal.impex.producttype;

import com.cyrinor.beehive.core.capi.impex.DBTableAttributeValue;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * For a detailed description see class DBTableAttributeValue
 *
 */
public class DBTableProductAttributeAttributeValue
    extends DBTableAttributeValue
{

    private static DBTableProductAttributeAttributeValue table;

    static
    {
        // The single instance is created in the static initializer at class load. The private
        // constructor prevents any other instance.
        table = new DBTableProductAttributeAttributeValue();
    }

    /**
     * The Constructor for this class defines the table and its columns.
     */
    private DBTableProductAttributeAttributeValue()
    {
        // The base class takes the table name, and only domainid is added here on top of the base
        // columns.
        super("productattribute_av");
        addColumn(new DBTableColumn("domainid"));
    }

    /**
     * This always returns false for this table.
     */
    public boolean isDirectLoadAvailable()
    {
        return false;
    }

    /**
     * Returns the singleton instance of DBTableProductAttributeAttributeValue.
     *
     * @return  The singleton instance of DBTableProductAttributeAttributeValue.
     */
    public static DBTableProductAttributeAttributeValue getInstance()
    {
        return table;
    }
}
