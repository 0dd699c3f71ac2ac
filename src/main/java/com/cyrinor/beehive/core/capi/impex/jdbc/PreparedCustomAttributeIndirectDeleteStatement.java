package com.cyrinor.beehive.core.capi.impex.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * This class is responsible for creating a statement to delete custom attributes of business objects, identified
 * by a key column of their owner table.
 */
public class PreparedCustomAttributeIndirectDeleteStatement extends PreparedStatement {

    private String preparedStatement;

    /**
     * For responsibilities see class comment.
     * Example string:
     * DELETE FROM TABLE1 WHERE ownerid IN (SELECT uuid FROM TABLE2 WHERE idcolumn=?)
     * Meaning: For all rows that have an entry in TABLE2's uuid column with an entry in idcolumn of "5",
     * all custom attributes of the TABLE1 entries are to be deleted.
     * @param tableNameCustomAttributes table name of name-value pairs
     * @param tableNameOwner table name of parent object
     * @param keyColumnNameOfOwnerTable
     */
    public PreparedCustomAttributeIndirectDeleteStatement(String tableNameCustomAttributes, 
            String tableNameOwner, String keyColumnNameOfOwnerTable, 
            Connection connection, 
            int maxBatchSize) throws SQLException {
        super(maxBatchSize);

        StringBuffer preparedStatementStrBuf = new StringBuffer(128);
        // Only the owner key is a parameter. E.g. for tables CA and OWNER with key column ID, the
        // SQL deletes every CA row whose ownerid is the uuid of an OWNER row whose ID equals the
        // bound value.
        preparedStatementStrBuf.append("DELETE FROM ")
                .append(tableNameCustomAttributes)
                .append(" WHERE ownerid IN (SELECT uuid FROM ").append(tableNameOwner).append(" WHERE ")
                .append(keyColumnNameOfOwnerTable).append("=?)");

        this.preparedStatement = preparedStatementStrBuf.toString();

        prepareStatement(connection, this.preparedStatement);
    }


    /**
     * Sets the ID of the entry of the parent table, for which the custom attributes are to be deleted
     * @param keyOfOwnerTable 
     */
    public void setKeyOfOwnerTable(String keyOfOwnerTable) throws SQLException {
        // Binds parameter 1, the value compared against the owner table's key column.
        getPreparedStatement().setString(1, keyOfOwnerTable);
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
