package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.DBTableAttributeValue;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * DB Table attribute value for the StaticAddressPO object type.
 * 
 */
public class DBTableStaticAddressAttributeValue extends DBTableAttributeValue
{
    /**
     * Created once when the class loads; the private constructor keeps it the only instance.
     */
    private static DBTableStaticAddressAttributeValue table = new DBTableStaticAddressAttributeValue();

    /**
     * Creates a new instance of this class.
     */
    private DBTableStaticAddressAttributeValue()
    {
        super("staticaddress_av");
        // Adds a domainid column to the "staticaddress_av" table.
        addColumn(new DBTableColumn("domainid"));
    }

    /**
     * Direct load is not available for this table.
     */
    @Override
    public boolean isDirectLoadAvailable()
    {
        // Always false, so direct load is never offered for this table.
        return false;
    }

    /**
     * Returns the single instance. This table/view is a singleton.
     */
    public static DBTableStaticAddressAttributeValue getInstance()
    {
        return table;
    }
}
