/*
 * Defines the staticaddress import/export table as one eagerly built, shared instance. The private
 * constructor registers every column once, in call order, and getInstance hands out that instance.
 * The table is tied to StaticAddressPO through the class's fully qualified name string and builds
 * on the extensible-object table base.
 */
package com.cyrinor.beehive.bts.internal.impex;

import java.sql.Types;

import com.cyrinor.beehive.bts.internal.orderprocess.StaticAddressPO;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;
import com.cyrinor.beehive.core.capi.impex.DBTableExtensibleObject;

/**
 * Internal DB table definition for static addresses.
 */
public class DBTableStaticAddress extends DBTableExtensibleObject
{
    /**
     * Initialized with the class, so the column list is built exactly once and every getInstance
     * caller sees the same definition.
     */
    private static DBTableStaticAddress table = new DBTableStaticAddress();

    /**
     * Constructor for impex table.
     */
    private DBTableStaticAddress()
    {
        super("staticaddress", StaticAddressPO.class.getName());

        // uuid, domainid and lineitemctnrid are the only columns here created with the false flag.
        addColumn(new DBTableColumn("uuid", false));
        addColumn(new DBTableColumn("domainid", false));
        // Only lastmodified and the integer columns carry an explicit java.sql.Types code; the
        // plain name columns below use the single-argument constructor.
        addColumn(new DBTableColumn("lastmodified", Types.TIMESTAMP));

        addColumn(new DBTableColumn("addressname"));
        addColumn(new DBTableColumn("addressid"));
        addColumn(new DBTableColumn("addressnr"));
        addColumn(new DBTableColumn("city"));
        addColumn(new DBTableColumn("countrycode"));
        addColumn(new DBTableColumn("county"));
        addColumn(new DBTableColumn("postbox"));
        addColumn(new DBTableColumn("postalcode"));
        addColumn(new DBTableColumn("prefecture"));
        addColumn(new DBTableColumn("province"));
        addColumn(new DBTableColumn("region"));
        addColumn(new DBTableColumn("state"));
        addColumn(new DBTableColumn("street"));
        addColumn(new DBTableColumn("street2"));
        addColumn(new DBTableColumn("streettranscription"));
        addColumn(new DBTableColumn("email"));
        addColumn(new DBTableColumn("fax"));
        addColumn(new DBTableColumn("homepage"));
        addColumn(new DBTableColumn("mobile"));
        addColumn(new DBTableColumn("phonehome"));
        addColumn(new DBTableColumn("phonebusiness"));
        addColumn(new DBTableColumn("phonebusinessdirect"));
        addColumn(new DBTableColumn("companyname"));
        addColumn(new DBTableColumn("companynametranscription"));
        addColumn(new DBTableColumn("firstname"));
        addColumn(new DBTableColumn("firstnametranscription"));
        addColumn(new DBTableColumn("secondname"));
        addColumn(new DBTableColumn("honorific"));
        addColumn(new DBTableColumn("jobtitle"));
        addColumn(new DBTableColumn("lastname"));
        addColumn(new DBTableColumn("lastnametranscription"));
        addColumn(new DBTableColumn("secondlastname"));
        addColumn(new DBTableColumn("suffix"));
        addColumn(new DBTableColumn("title"));
        // Each address role gets its own INTEGER flag column, so one row can hold the invoice-to,
        // ship-to and ship-from flags independently.
        addColumn(new DBTableColumn("invoicetoaddressflag", Types.INTEGER));
        addColumn(new DBTableColumn("shiptoaddressflag", Types.INTEGER));
        addColumn(new DBTableColumn("shipfromaddressflag", Types.INTEGER));

        addColumn(new DBTableColumn("lineitemctnrid", false));

        // additional oca column, filled with the constant 0
        addColumn(new DBTableColumn("oca", Types.INTEGER, "CONSTANT 0"));
    }

    /**
     * Sole access point to the table, since the constructor is private.
     */
    public static DBTableStaticAddress getInstance()
    {
        return table;
    }
}
