package com.cyrinor.beehive.xcs.internal.impex.producttype;

import com.cyrinor.beehive.core.capi.impex.DBTableAttributeValue;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * For a detailed description see class DBTableAttributeValue
 *
 */
public class DBTableProductTypeAttributeValue
    extends DBTableAttributeValue
{

    /**
     * The single instance is built eagerly at class load. The private constructor prevents any
     * other instance.
     */
    private static DBTableProductTypeAttributeValue table = new DBTableProductTypeAttributeValue();

    /**
     * The Constructor for this class defines the table and its columns.
     */
    private DBTableProductTypeAttributeValue()
    {
        // The base class takes the table name, and only domainid is added here.
        super("producttype_av");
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
     * Returns the singleton instance of DBTableProductTypeAttributeValue.
     *
     * @return  The singleton instance of DBTableProductTypeAttributeValue.
     */
    public static DBTableProductTypeAttributeValue getInstance()
    {
        return table;
    }
}
