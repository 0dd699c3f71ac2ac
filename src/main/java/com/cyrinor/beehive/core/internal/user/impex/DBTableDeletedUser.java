package com.cyrinor.beehive.core.internal.user.impex;

import java.sql.Types;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * This class uses to remember deleted Users.
 */
public class DBTableDeletedUser extends DBTable
{
    /**
     * Created at class initialisation, so getInstance never returns null.
     */
    private static DBTableDeletedUser table = new DBTableDeletedUser();

    /**
     * Constructor of the class. Should be private because it's a singleton.
     */
    private DBTableDeletedUser()
    {
        super("deleteduser");
        // All four columns use constructors without the boolean flag, unlike the id columns of the
        // other user tables.
        addColumn(new DBTableColumn("userid"));
        addColumn(new DBTableColumn("domainid"));
        addColumn(new DBTableColumn("lastmodified", Types.TIMESTAMP));
        addColumn(new DBTableColumn("oca", Types.INTEGER));
    }

    /**
     * Returns instance of this class.
     *
     * @return Instance of DBTableDeletedUser
     */
    public static DBTableDeletedUser getInstance()
    {
        return table;
    }
}
