package com.cyrinor.beehive.core.internal.user.impex;

import java.sql.Types;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * This class represents the user-to-group assignment.
 */
public class DBTableUserGroupUserAssignment extends DBTable
{
    /**
     * Built once at class initialisation; getInstance always returns this same object.
     */
    private static DBTableUserGroupUserAssignment table = new DBTableUserGroupUserAssignment();

    /**
     * Constructor of the class. Should be private because it's a singleton.
     */
    private DBTableUserGroupUserAssignment()
    {
        super("usergroupuserassignment");
        // usergroupid, usergroupdomainid and userid are created with the boolean flag false;
        // domainid, added last, uses the name-only constructor.
        addColumn(new DBTableColumn("usergroupid", false));
        addColumn(new DBTableColumn("usergroupdomainid", false));
        addColumn(new DBTableColumn("userid", false));
        addColumn(new DBTableColumn("lastmodified", Types.TIMESTAMP));
        addColumn(new DBTableColumn("oca", Types.INTEGER));
        addColumn(new DBTableColumn("domainid"));
    }

    /**
     * Returns instance of this class.
     *
     * @return Instance of DBTableUserGroupUserAssignment
     */
    public static DBTableUserGroupUserAssignment getInstance()
    {
        return table;
    }
}
