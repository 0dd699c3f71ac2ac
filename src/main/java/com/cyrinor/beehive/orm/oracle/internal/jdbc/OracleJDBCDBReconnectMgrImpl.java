package com.cyrinor.beehive.orm.oracle.internal.jdbc;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.jdbc.JDBCDBReconnectMgrImpl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Oracle implementation of the database connection test.
 */
public class OracleJDBCDBReconnectMgrImpl extends JDBCDBReconnectMgrImpl
{
    /**
     * Test, if the connection to the database is available.
     *
     * @param con
     *            java.sql.Connection to be tested
     *
     * @return <code>true</code> if the test query succeeded,<code>false</code> otherwise.
     */
    @Override
    public boolean testDBConnection(Connection con)
    {
        Logger.debug(this, "Trying to connect to database...");
        // dual returns exactly one row. Checking the echoed constant confirms a real round
        // trip, not just that the statement ran.
        try (PreparedStatement stmt = con.prepareStatement("SELECT 4711 FROM dual");
                ResultSet rs = stmt.executeQuery())
        {
            if (rs.next() && (rs.getInt(1) == 4711))
            {
                Logger.debug(this, "Trying to connect to database...Succeed!");
                return true;
            }
            else
            {
                // Also reached when no row comes back or the value differs.
                return false;
            }
        }
        catch (SQLException ex)
        {
            // Failures are logged at debug level only; the caller sees just false.
            Logger.debug(this, "Trying to connect to database...Failed: {}", ex.getMessage());
            return false;
        }
    }
}
