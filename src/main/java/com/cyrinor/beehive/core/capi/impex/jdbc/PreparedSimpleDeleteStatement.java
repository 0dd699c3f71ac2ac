package com.cyrinor.beehive.core.capi.impex.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The class <code>PreparedSimpleDeleteStatement</code> represents a prepared one row delete
 * statement for a single table that only uses one key column.
 */
public class PreparedSimpleDeleteStatement extends PreparedStatement {

    private String preparedStatement;

    /**
     * The SQL has a single parameter, the key, at index 1. For table T and key K it reads "delete
     * from T where K = ?".
     */
    public PreparedSimpleDeleteStatement(String tableName, String keyColumnName, Connection con, int maxBatchSize) throws SQLException {
        super(maxBatchSize);

        StringBuffer columnBuffer = new StringBuffer(64);
        columnBuffer.append("delete from ").append(tableName).append(" where ").append(keyColumnName).append(" = ?");

        preparedStatement = columnBuffer.toString();

        prepareStatement(con, preparedStatement);
    }

    /**
     * Stores the string parameter on the position 1
     * 
     * @param primaryKey The String parameter that represents the referenced DBTable primary key
     *        value.
     * @throws SQLException If an error occurs during setting the parameter.
     */
    public void setPrimaryKey(String primaryKey) throws SQLException {
        // This goes straight to the JDBC statement, so recorded statements do not show the key.
        getPreparedStatement().setString(1, primaryKey);
    }

    public String toString() {
        return preparedStatement;
    }
}
