/*
 * Describes the USERGROUPINFORMATION table and ties it to UserGroupInformationPO by class name. As
 * with the user group table, the private constructor adds the columns once and getInstance returns
 * the one instance created during class initialisation.
 */
package com.cyrinor.beehive.core.capi.user.impex;

import com.cyrinor.beehive.core.capi.impex.DBTableColumn;
import com.cyrinor.beehive.core.capi.impex.DBTableExtensibleObject;
import com.cyrinor.beehive.core.capi.impex.DBTableKeyColumn;
import com.cyrinor.beehive.core.internal.user.UserGroupInformationPO;

import java.sql.Types;

/**
 * UserGroupInformation table description.
 */
public class DBTableUserGroupInformation extends DBTableExtensibleObject
{
    private static DBTableUserGroupInformation table = new DBTableUserGroupInformation();

    /**
     * Ensure singleton. Creates columns for table.
     */
    private DBTableUserGroupInformation()
    {
        super("USERGROUPINFORMATION", UserGroupInformationPO.class.getName());

        // uuid is the only key column, unlike USERGROUP, which is keyed by id plus domainid.
        this.addColumn(new DBTableKeyColumn("uuid"));

        this.addColumn(new DBTableColumn("domainid", false));
        // These two columns repeat the key pair of USERGROUP.
        this.addColumn(new DBTableColumn("usergroupid"));
        this.addColumn(new DBTableColumn("usergroupdomainid"));
        this.addColumn(new DBTableColumn("lastmodified", Types.TIMESTAMP));
        this.addColumn(new DBTableColumn("oca", Types.INTEGER));
    }

    /**
     * Gets table instance.
     *
     * @return DBTable
     */
    public static DBTableUserGroupInformation getInstance()
    {
        return table;
    }
}
