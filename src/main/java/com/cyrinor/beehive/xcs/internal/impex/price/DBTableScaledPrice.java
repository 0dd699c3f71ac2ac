package com.cyrinor.beehive.xcs.internal.impex.price;

import java.sql.Types;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;
import com.cyrinor.beehive.core.capi.impex.DBTableKeyColumn;

/**
 * This is the table definition of the scaled price table.
 * Any database access via the Beehive DatabaseAccess layer
 * use table objects to refer to tables.
 *
 */
public class DBTableScaledPrice extends DBTable
{
    /**
     * This is the singleton instance of this class.
     */
    private static DBTableScaledPrice table = new DBTableScaledPrice();


    /**
     * Private constructor defining the table columns.
     */
    private DBTableScaledPrice()
    {
        // Table name "scaledprice" holds one header row per price; its quantity rows live in
        // "scaledpriceentry".
        super("scaledprice");

        // These five key columns identify one scaled price. The bulker binds them by name, so
        // renaming one here means changing every setPrimaryKeyValue and setString call that uses
        // it.
        this.addColumn(new DBTableKeyColumn("productrefsku"));
        this.addColumn(new DBTableKeyColumn("productrefdomainname"));
        this.addColumn(new DBTableKeyColumn("usergroupid"));
        this.addColumn(new DBTableKeyColumn("usergroupdomainid"));
        this.addColumn(new DBTableKeyColumn("currency"));

        // netpriceflag is declared INTEGER, while the bulker binds it with setBoolean.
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
    public static DBTableScaledPrice getInstance()
    {
        // Built once when the class initialises, so every caller shares this one instance.
        return table;
    }

}
