/*
 * Describes the basiccredentials table as one shared instance built at class initialisation. The
 * constructor registers login data, flags, password-related dates and the profile link column in
 * order, and getInstance returns that instance.
 */
package com.cyrinor.beehive.core.internal.user.impex;

import java.sql.Types;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

/**
 * This class represents the basic credentials table.
 *
 */
public class DBTableCredentials extends DBTable
{
    private static DBTableCredentials table = new DBTableCredentials();

    private DBTableCredentials()
    {
        super("basiccredentials");

        // uuid, login, domainid and basicprofileid use the two-argument constructor with false and
        // no explicit type.
        addColumn(new DBTableColumn("uuid", false));
        addColumn(new DBTableColumn("login", false));
        addColumn(new DBTableColumn("domainid", false));
        // The two flag columns are typed INTEGER rather than as a boolean type.
        addColumn(new DBTableColumn("disabledflag", Types.INTEGER));
        addColumn(new DBTableColumn("password"));
        addColumn(new DBTableColumn("passworddisabledflag", Types.INTEGER));
        addColumn(new DBTableColumn("passwordreminder"));
        addColumn(new DBTableColumn("reminderemail"));
        addColumn(new DBTableColumn("lastmodified", Types.TIMESTAMP));
        addColumn(new DBTableColumn("iprange"));
        addColumn(new DBTableColumn("securityquestion"));
        // These three are DATE columns, which in JDBC carry no time of day, while lastmodified is
        // a TIMESTAMP.
        addColumn(new DBTableColumn("newpasswordexpiry", Types.DATE));
        addColumn(new DBTableColumn("passwordcreationdate", Types.DATE));
        addColumn(new DBTableColumn("lastloggedin", Types.DATE));

        addColumn(new DBTableColumn("basicprofileid", false));
        addColumn(new DBTableColumn("oca", Types.INTEGER));
    }

    public static DBTableCredentials getInstance()
    {
        return table;
    }
}
