/*
 * Describes the basicaddress table for the impex layer as a column list held by one shared
 * instance. The private constructor runs once, when the class initialises its static field, and
 * registers each column through the inherited addColumn in the order written. getInstance then
 * hands that same populated object to every caller.
 */
package com.cyrinor.beehive.core.internal.user.impex;

import java.sql.Types;

import com.cyrinor.beehive.core.capi.impex.DBTableColumn;
import com.cyrinor.beehive.core.capi.impex.DBTableExtensibleObject;
import com.cyrinor.beehive.core.internal.profile.BasicAddressPO;

/**
    This class represents the database structure for an basic address. This address is used for all basic profiles.
 */
public class DBTableAddress extends DBTableExtensibleObject
{
    /**
     * Built eagerly during class initialisation, which the JVM performs once, so every getInstance
     * call sees the fully populated object.
     */
    private static DBTableAddress table = new DBTableAddress();

    private DBTableAddress()
    {
        // Pairs the table name with the class-name string of BasicAddressPO for the
        // extensible-object base class.
        super("basicaddress", BasicAddressPO.class.getName());

        // Only uuid, domainid and profileid get an explicit VARCHAR type with false as the third
        // argument. Columns given just a name take whatever the one-argument DBTableColumn
        // constructor sets.
        addColumn(new DBTableColumn("uuid", Types.VARCHAR, false));
        addColumn(new DBTableColumn("domainid", Types.VARCHAR, false));
        // lastmodified is a TIMESTAMP, so it keeps the time of day as well as the date.
        addColumn(new DBTableColumn("lastmodified", Types.TIMESTAMP));
        // typecode and oca are the only INTEGER columns in this table.
        addColumn(new DBTableColumn("typecode", Types.INTEGER));
        addColumn(new DBTableColumn("addressname"));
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
        addColumn(new DBTableColumn("street3"));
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
        // profileid comes after the name fields, with the same explicit VARCHAR type and false
        // flag as uuid and domainid.
        addColumn(new DBTableColumn("profileid", Types.VARCHAR, false));
        addColumn(new DBTableColumn("oca", Types.INTEGER));
    }

    public static DBTableAddress getInstance()
    {
        return table;
    }
}
