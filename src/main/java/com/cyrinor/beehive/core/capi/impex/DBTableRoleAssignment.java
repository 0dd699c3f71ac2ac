package com.cyrinor.beehive.core.capi.impex;

import java.sql.Types;

/**
 * Table to store Roleassignment of UserGroups.
 */
public class DBTableRoleAssignment extends DBTable
{
    /**
     * Initializes the new Table 'tableName'.
     * @param tableName the name of the table
     */
    public DBTableRoleAssignment(String tableName)
    {
        super(tableName);
        
        // The four id columns are non-nullable. Indexes follow call order from ao_uuid at 0 to oca
        // at 5, and no key columns are defined.
        addColumn(new DBTableColumn("ao_uuid", false));
        addColumn(new DBTableColumn("roleid", false));
        addColumn(new DBTableColumn("usergroupid", false));
        addColumn(new DBTableColumn("usergroupdomainid", false));
        addColumn(new DBTableColumn("lastmodified", Types.TIMESTAMP));
        addColumn(new DBTableColumn("oca", Types.INTEGER));
    }
}
