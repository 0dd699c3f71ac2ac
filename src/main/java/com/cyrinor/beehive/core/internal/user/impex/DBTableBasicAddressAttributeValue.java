/*
 * Describes the basicaddress_av attribute value table as one eagerly created instance. It adds a
 * domainid column to whatever the DBTableAttributeValue base defines and reports that direct load
 * is not available.
 */
package com.cyrinor.beehive.core.internal.user.impex;

import com.cyrinor.beehive.core.capi.impex.DBTableAttributeValue;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
    This class represents the attribute value assignment for an basic address.
 */
public class DBTableBasicAddressAttributeValue extends DBTableAttributeValue
{
    private static DBTableBasicAddressAttributeValue table = new DBTableBasicAddressAttributeValue();

    private DBTableBasicAddressAttributeValue()
    {
        super("basicaddress_av");

        addColumn(new DBTableColumn("domainid"));
    }

    @Override
    public boolean isDirectLoadAvailable()
    {
        // This is a fixed answer that does not depend on the data, and it overrides whatever the
        // base class returns.
        return false;
    }

    public static DBTableBasicAddressAttributeValue getInstance()
    {
        return table;
    }
}
