package com.cyrinor.beehive.xcs.internal.impex.price;

import java.sql.Types;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;
import com.cyrinor.beehive.core.capi.impex.DBTableKeyColumn;

/**
 * This is the table definition of the scaled price entry table.
 * Any database access via the Beehive DatabaseAccess layer
 * use table objects to refer to tables.
 *
 */
public class DBTableScaledPriceEntry extends DBTable
{
    /**
     * This is the singleton instance of this class.
     */
    private static DBTableScaledPriceEntry table = new DBTableScaledPriceEntry();


    /**
     * Private constructor defining the table columns.
     */
    private DBTableScaledPriceEntry()
    {
        super("scaledpriceentry");

        // The key matches the scaledprice key. fromquantity is not a key column, so a delete by
        // this key removes every quantity row of one price.
        this.addColumn(new DBTableKeyColumn("productrefsku"));
        this.addColumn(new DBTableKeyColumn("productrefdomainname"));
        this.addColumn(new DBTableKeyColumn("usergroupid"));
        this.addColumn(new DBTableKeyColumn("usergroupdomainid"));
        this.addColumn(new DBTableKeyColumn("currency"));

        // fromquantity and value get a false flag that the other columns lack. The bulker binds
        // both as strings.
        this.addColumn(new DBTableColumn("fromquantity", false));
        this.addColumn(new DBTableColumn("value", false));
        // lastmodified, oca and domainid are written for every entry row, just as for the parent
        // row.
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
    public static DBTableScaledPriceEntry getInstance()
    {
        return table;
    }

}
