/*
 * Describes the USERGROUP table and ties it to UserGroupPO by class name. The private constructor
 * registers the columns once, and getInstance hands out the single instance built during class
 * initialisation.
 */
package com.cyrinor.beehive.core.capi.user.impex;

import com.cyrinor.beehive.core.capi.impex.DBTableColumn;
import com.cyrinor.beehive.core.capi.impex.DBTableExtensibleObject;
import com.cyrinor.beehive.core.capi.impex.DBTableKeyColumn;
import com.cyrinor.beehive.core.internal.user.UserGroupPO;

import java.sql.Types;

/**
 * User group table description.
 */
public class DBTableUserGroup extends DBTableExtensibleObject
{
    /**
     * Built eagerly when the class is initialised, so getInstance needs no lazy check.
     */
    private static DBTableUserGroup table = new DBTableUserGroup();

    /**
     * Ensure singleton. Creates columns for table.
     */
    private DBTableUserGroup()
    {
        super("USERGROUP", UserGroupPO.class.getName());

        // Both id and domainid are key columns, so a row is identified by the pair rather than by
        // id alone.
        this.addColumn(new DBTableKeyColumn("id"));
        this.addColumn(new DBTableKeyColumn("domainid"));

        this.addColumn(new DBTableColumn("fixflag", Types.INTEGER));
        this.addColumn(new DBTableColumn("typecode", Types.INTEGER));
        this.addColumn(new DBTableColumn("typename", Types.VARCHAR));
        this.addColumn(new DBTableColumn("lastmodified", Types.TIMESTAMP));
        this.addColumn(new DBTableColumn("oca", Types.INTEGER));
    }

    /**
     * Gets table instance.
     *
     * @return DBTable
     */
    public static DBTableUserGroup getInstance()
    {
        return table;
    }
}
