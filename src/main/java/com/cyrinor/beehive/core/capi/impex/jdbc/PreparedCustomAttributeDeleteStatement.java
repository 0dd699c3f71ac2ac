package com.cyrinor.beehive.core.capi.impex.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * This class is responsible for creating a statement to delete custom attributes of a business object, identified
 * by its owner ID.
 */
public class PreparedCustomAttributeDeleteStatement extends PreparedStatement {

    private String preparedStatement;

    /**
     * For responsibilities see class comment.
     */
    public PreparedCustomAttributeDeleteStatement(String tableName,
                                                  Connection connection, int maxBatchSize) throws SQLException {

        super(maxBatchSize);

        StringBuffer preparedStatementString = new StringBuffer(64);
        // Table names cannot be bound as JDBC parameters, so the name goes into the SQL text;
        // ownerid is parameter 1.
        preparedStatementString.append("delete from ").append(tableName).append(" where ownerid = ?");

        preparedStatement = preparedStatementString.toString();

        prepareStatement(connection, preparedStatement);
    }


    /**
     * Sets the ownerID column.
     * @param ownerID
     */
    public void setOwnerID(String ownerID) throws SQLException {
        // Binds parameter 1; every row with this ownerid is deleted when the batch runs.
        getPreparedStatement().setString(1, ownerID);
    }

    /**
     * Returns the prepared statement string.
     * @return String
     */
    @Override
    public String toString(){
        return preparedStatement;
    }
}
