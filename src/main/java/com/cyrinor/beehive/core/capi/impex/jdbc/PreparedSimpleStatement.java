package com.cyrinor.beehive.core.capi.impex.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The class <code>PreparedSimpleStatement</code> is a prepared snipet for use with batch
 * statements. This means the actual data is directly set to the SQL-String.
 */
public class PreparedSimpleStatement extends PreparedStatement {

    private String preparedStatement;

    /**
     * Constructor
     * 
     * @param statement The "simple" SQL statement.
     * @param con An (already open) database connection.
     * @param maxBatchSize The batch size for the statement that are generated on the bases of this
     *        prepared statement.
     * @throws SQLException If an error occurs during preparing the statement.
     */
    public PreparedSimpleStatement(String statement, Connection con, int maxBatchSize) throws SQLException {

        // The statement has no parameter markers. Values must already be written into the SQL
        // text, and each batch entry repeats the same text.
        super(maxBatchSize);

        preparedStatement = statement;

        // The text is prepared exactly as given, so toString returns the caller's SQL.
        prepareStatement(con, preparedStatement);
    }

    public String toString() {
        return preparedStatement;
    }
}
