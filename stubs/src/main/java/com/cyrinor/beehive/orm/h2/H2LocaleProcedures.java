package com.cyrinor.beehive.orm.h2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Part of the Oracle stand-in ({@link H2OracleDataSourceFactory}): the program's own procedure
 * sp_updateLocaleID(localeID, tableName), which LocaleMgrImpl calls for each attribute value table when the
 * lead locale changes. The values that are not localized are kept under the lead locale
 * (ExtensibleObjectPO.getAttributeValue), so it moves them to the new lead locale; a value whose owner
 * already holds one of that name under the new locale stays where it is.
 */
public final class H2LocaleProcedures
{
    private H2LocaleProcedures()
    {
    }

    /**
     * sp_updateLocaleID(localeID, tableName): the values of the table that are not localized move to the
     * given locale. A table that the schema does not hold is left alone.
     */
    public static void updateLocaleID(Connection con, String localeID, String tableName) throws SQLException
    {
        String table = null;
        try (PreparedStatement stmt = con.prepareStatement("SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES"
            + " WHERE TABLE_SCHEMA = CURRENT_SCHEMA AND TABLE_NAME = UPPER(?)"))
        {
            stmt.setString(1, tableName);
            try (ResultSet rs = stmt.executeQuery())
            {
                if (rs.next())
                {
                    table = "\"" + rs.getString(1) + "\"";
                }
            }
        }
        if (table == null)
        {
            return;
        }
        try (PreparedStatement stmt = con.prepareStatement("UPDATE " + table + " av SET localeID = ?"
            + " WHERE localizedFlag = 0 AND localeID <> ? AND NOT EXISTS (SELECT 1 FROM " + table
            + " o WHERE o.ownerID = av.ownerID AND o.name = av.name AND o.localeID = ?)"))
        {
            stmt.setString(1, localeID);
            stmt.setString(2, localeID);
            stmt.setString(3, localeID);
            stmt.executeUpdate();
        }
    }
}
