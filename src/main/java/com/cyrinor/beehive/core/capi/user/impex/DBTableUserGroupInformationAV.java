package com.cyrinor.beehive.core.capi.user.impex;

import com.cyrinor.beehive.core.capi.impex.DBTableAttributeValue;

/**
 * UserGroupInformation AttributeValue table description.
 *
 */
public class DBTableUserGroupInformationAV extends DBTableAttributeValue
{
    private static DBTableUserGroupInformationAV table = new DBTableUserGroupInformationAV();

    /**
     * Ensure singleton. Creates columns for table.
     */
    private DBTableUserGroupInformationAV()
    {
        // Only the table name is given here; the attribute value columns come from the superclass.
        super("USERGROUPINFORMATION_AV");
    }

    /**
     * Gets table instance.
     *
     * @return DBTable
     */
    public static DBTableUserGroupInformationAV getInstance()
    {
        return table;
    }

    /**
     * Always enable direct load for this table.
     *
     * @return always true
     */
    @Override
    public boolean isDirectLoadAvailable()
    {
        // Returns true without any condition, so direct load is always offered for this table.
        return true;
    }
}
