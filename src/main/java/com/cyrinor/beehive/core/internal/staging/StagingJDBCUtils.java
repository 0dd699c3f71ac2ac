package com.cyrinor.beehive.core.internal.staging;

import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.staging.StagingTable;
import com.cyrinor.beehive.core.capi.staging.TargetSystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class contains some utility functions to allow staging process handlers to perform some of their processing in the database.
 * 
 */
public interface StagingJDBCUtils
{
    /**
     * Queries the logical database for synonym definitions. Returns map where the upper case synonym name is the key and its row count the value.
     * 
     * @param connection
     *            connection to the logical database
     * @return map of synonym row counts
     * @throws SQLException
     *             in case of DB error
     */
    default Map<String, Long> getSynonymTableRowSizes(Connection connection) throws SQLException
    {
        // The metadata query uses the connection's user name in upper case as the schema pattern,
        // so it finds synonyms only where that schema name is stored in upper case. Keys are
        // upper-cased as well.
        Map<String, Long> result = new HashMap<>();
        // Query for synonyms of the current (logical) database user
        try (ResultSet rs = connection.getMetaData().getTables(null, connection.getMetaData().getUserName()
                        .toUpperCase(), "%", new String[]
                                        { "SYNONYM" }))
        {
            // Count the rows of each synonym
            while (rs.next())
            {
                // One COUNT query runs per synonym, so 50 synonyms cost 50 round trips. The name
                // is inserted unquoted and is resolved under the database's plain identifier
                // rules.
                String selectQuery = "SELECT COUNT(*) FROM " + rs.getString("TABLE_NAME");
                // COUNT(*) returns exactly one row with one column, which is read below as element
                // [0][0].
                List<Object[]> rowCount = JDBCUtils.executeQuery(connection, selectQuery);
                // Going through toString keeps this independent of the numeric type the driver
                // returns: a BigDecimal 42 becomes "42" and then 42L. Names that are equal after
                // upper-casing overwrite earlier entries.
                result.put(rs.getString("TABLE_NAME").toUpperCase(), Long.parseLong(rowCount.get(0)[0].toString()));
            }
        }
        // The map is empty when the user owns no synonyms.
        return result;
    }

    /**
     * Queries the logical database for synonym definitions. Returns map where the synonym is the key and the target table the value.
     * 
     * @param targetSystem
     *            target system to query synonyms for
     * @param connection
     *            connection to the logical database
     * @return map of synonym mappings
     * @throws SQLException
     *             in case of DB error
     */
    Map<String, String> getSynonymMappings(Connection connection, TargetSystem targetSystem) throws SQLException;

    /**
     * Queries the logical database for synonym definitions. Returns map where the synonym is the key and the target table the value.
     * 
     * @param connection
     *            connection to the logical database
     * @return map of synonym mappings
     * @throws SQLException
     *             in case of DB error
     */
    default Map<String, String> getSynonymMappings(Connection connection) throws SQLException
    {
        // This passes null as the target system, so every implementation of the two-argument
        // method must accept null.
        return getSynonymMappings(connection, null);
    }

    /**
     * Enable additional debug output for the database.
     * 
     * @param connection
     *            JDBC connection to the database
     * @param enable
     *            Flag if tracing should be enabled or not
     * @throws SQLException
     *             in case of DB error
     */
    default void enableTrace(Connection connection, boolean enable) throws SQLException
    {
    }

    /**
     * Drop the text indexes on the shadow table.
     * 
     * @param processorName
     *            the name of the staging process working on the table
     * @param connection
     *            connection to the logical database
     * @param table
     *            StagingTable instance of the table
     * @throws SQLException
     *             in case of DB error
     */
    default void dropTextIndexesOfShadowTable(String processorName, Connection connection, StagingTable table)
                    throws SQLException
    {
    }

    /**
     * Create the text indexes on the shadow table.
     * 
     * @param processorName
     *            the name of the staging process working on the table
     * @param connection
     *            connection to the logical database
     * @param stagingTable
     *            StagingTable instance of the table
     * @throws SQLException
     *             in case of DB error
     */
    default void createTextIndexesOfShadowTable(String processorName, Connection connection, StagingTable stagingTable)
                    throws SQLException
    {
    }

    /**
     * Provides an SQL hint for bulk operations on the given table. The default returns an empty string.
     * 
     * @param table
     *            StagingTable instance of the table
     * @return the SQL hint
     */
    default String getBulkHint(StagingTable table, int dbType, String phase, boolean createsTemporaryTable)
    {
        // The default returns an empty string rather than null and ignores all of its parameters,
        // so inserting the hint leaves a statement unchanged.
        return "";
    }

    /**
     * Enables logging on the given connection.
     * 
     * @param c
     *            Connection to database
     * @throws SQLException
     *             In case of DB error
     */
    default void enableLogging(Connection c) throws SQLException
    {
    }

    /**
     * Disables all foreign key dependency checks that might get triggered while loading data in the physical table.
     * 
     * @param c
     *            Connection to database
     * @throws SQLException
     *             In case of DB error
     */
    default void disableForeignKeyConstraints(Connection c) throws SQLException
    {
    }
}
