package com.cyrinor.beehive.xcs.internal.impex.price;

import java.sql.Types;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;
import com.cyrinor.beehive.core.capi.impex.DBTableKeyColumn;

/**
 * Table definition used for accessing the userGroupPrice table.
 *
 * @see com.cyrinor.beehive.core.capi.impex.DBTable
 */
public class DBTableUserGroupPrice extends DBTable
{
    /**
     * This is the singleton instance of this class.
     */
    private static DBTableUserGroupPrice table = new DBTableUserGroupPrice();


    /**
     * Private constructor defining the table columns.
     */
    private DBTableUserGroupPrice()
    {
        super("usergroupprice");

        // Same five-column key as the scaled price tables, so each product, user group and
        // currency has at most one row here.
        this.addColumn(new DBTableKeyColumn("productrefsku"));
        this.addColumn(new DBTableKeyColumn("productrefdomainname"));
        this.addColumn(new DBTableKeyColumn("usergroupid"));
        this.addColumn(new DBTableKeyColumn("usergroupdomainid"));
        this.addColumn(new DBTableKeyColumn("currency"));

        // value carries no type argument and is bound with setString. netpriceflag is declared
        // INTEGER but bound with setBoolean.
        this.addColumn(new DBTableColumn("value"));
        this.addColumn(new DBTableColumn("netpriceflag", Types.INTEGER));
        this.addColumn(new DBTableColumn("lastmodified", Types.TIMESTAMP));

        this.addColumn(new DBTableColumn("oca", Types.INTEGER));
        this.addColumn(new DBTableColumn("domainid"));
    }


    /**
     * This is an accessor method to the singleton of this class.
     * The table object does not contain any database state, so
     * there is no need to create more than one table object.
     *
     * @return object The singleton instance of this class.
     */
    public static DBTableUserGroupPrice getInstance()
    {
        return table;
    }

}
