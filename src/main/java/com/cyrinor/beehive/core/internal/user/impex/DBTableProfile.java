/*
 * Describes the basicprofile table for the impex layer as one instance created when the class
 * initialises. The constructor passes the BasicProfilePO class name to the extensible-object base.
 * It then registers personal data, preferences, contact details and bookkeeping columns, and
 * getInstance returns the same populated object to all callers.
 */
package com.cyrinor.beehive.core.internal.user.impex;

import java.sql.Types;

import com.cyrinor.beehive.core.capi.impex.DBTableColumn;
import com.cyrinor.beehive.core.capi.impex.DBTableExtensibleObject;
import com.cyrinor.beehive.core.internal.profile.BasicProfilePO;

/**
 * This class represents the (basic-)profile table.
 *
 */
public class DBTableProfile extends DBTableExtensibleObject
{
    private static DBTableProfile table = new DBTableProfile();

    private DBTableProfile()
    {
        super("basicprofile", BasicProfilePO.class.getName());

        // uuid, domainid and businesspartnerno are the columns passed false, and none of them gets
        // an explicit type.
        addColumn(new DBTableColumn("uuid", false));
        addColumn(new DBTableColumn("domainid", false));
        // creationdate and birthdaydate are DATE columns with no time of day, while lastmodified
        // is a TIMESTAMP.
        addColumn(new DBTableColumn("creationdate", Types.DATE));
        addColumn(new DBTableColumn("lastmodified", Types.TIMESTAMP));
        addColumn(new DBTableColumn("anniversary"));
        // birthday uses the default constructor and sits next to the DATE-typed birthdaydate, so
        // the two are separate columns.
        addColumn(new DBTableColumn("birthday"));
        addColumn(new DBTableColumn("birthdaydate", Types.DATE));
        addColumn(new DBTableColumn("description"));
        addColumn(new DBTableColumn("firstname"));
        // Only the transcription of the company name has a column here; this table has no plain
        // companyname column.
        addColumn(new DBTableColumn("companynametranscription"));
        addColumn(new DBTableColumn("firstnametranscription"));
        addColumn(new DBTableColumn("gender"));
        addColumn(new DBTableColumn("hobbies"));
        addColumn(new DBTableColumn("honorific"));
        addColumn(new DBTableColumn("jobtitle"));
        addColumn(new DBTableColumn("keywords"));
        addColumn(new DBTableColumn("lastname"));
        addColumn(new DBTableColumn("lastnametranscription"));
        addColumn(new DBTableColumn("nickname"));
        addColumn(new DBTableColumn("preferredlocale"));
        addColumn(new DBTableColumn("preferredcurrency"));
        addColumn(new DBTableColumn("preferredtimezoneid"));
        addColumn(new DBTableColumn("profession"));
        addColumn(new DBTableColumn("secondlastname"));
        addColumn(new DBTableColumn("secondname"));
        addColumn(new DBTableColumn("suffix"));
        addColumn(new DBTableColumn("title"));

        // The fully qualified java.sql.Types.INTEGER is the same constant as the imported
        // Types.INTEGER.
        addColumn(new DBTableColumn("confirmation", java.sql.Types.INTEGER));
        addColumn(new DBTableColumn("defaultaddressid"));

        addColumn(new DBTableColumn("businesspartnerno", false));
        addColumn(new DBTableColumn("typecode", java.sql.Types.INTEGER));
        addColumn(new DBTableColumn("oca", Types.INTEGER));

        addColumn(new DBTableColumn("department"));
        addColumn(new DBTableColumn("phonehome"));
        addColumn(new DBTableColumn("phonebusiness"));
        addColumn(new DBTableColumn("phonemobile"));
        addColumn(new DBTableColumn("fax"));
        addColumn(new DBTableColumn("email"));
        addColumn(new DBTableColumn("preferredlanguage"));
    }

    public static DBTableProfile getInstance()
    {
        return table;
    }
}
