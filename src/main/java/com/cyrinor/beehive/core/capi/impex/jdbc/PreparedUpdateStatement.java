package com.cyrinor.beehive.core.capi.impex.jdbc;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * The class <code>PreparedUpdateStatement</code> allows a convenient handling of JDBC prepared
 * update statements.
 */
public class PreparedUpdateStatement extends VariableColumnPreparedStatement {

    private String preparedStatement;

    /**
     * Constructor
     * 
     * @param table The table the SQL statements are created for.
     * @param con An (already open) database connection.
     * @param setColumnSet The list of columns to set or change.
     * @param whereColumnSet The list of columns for the where clause.
     * @param maxBatchSize The batch size for the batch statement that are generated on the bases of
     *        this prepared statement.
     * @throws SQLException If an error occurs during preparing the statement.
     */
    public PreparedUpdateStatement(DBTable table, Connection con, ColumnSet setColumnSet, ColumnSet whereColumnSet, int maxBatchSize)
                    throws SQLException {
        super(table, maxBatchSize);

        // Set columns take indexes 1 to n and where columns take n+1 onward. For set A,B and where
        // K the SQL is "update T set A=?,B=? where K=?", with A=1, B=2, K=3.
        StringBuffer buffer = new StringBuffer(1024);
        buffer.append("update ").append(table.getName()).append(" set ");

        List columns = setColumnSet.getColumns();
        boolean firstColumn = true;
        // At least one set column is needed for valid SQL.
        int parameterIndex = 1;

        int l = columns.size();
        for (int i = 0; i < l; i++) {
            DBTableColumn column = (DBTableColumn) columns.get(i);
            if (!firstColumn) {
                buffer.append(',');
            } else {
                firstColumn = false;
            }

            buffer.append(column.getName()).append("=?");
            setColumnParameterIndex(column.getName(), parameterIndex, false);

            parameterIndex++;
        }

        // The count keeps running from the set part, so key indexes never collide with value
        // indexes. The true flag keeps a column listed in both parts separate.
        columns = whereColumnSet.getColumns();
        firstColumn = true;

        int columnCount = columns.size();
        for (int i = 0; i < columnCount; i++) {
            DBTableColumn column = (DBTableColumn) columns.get(i);
            if (!firstColumn) {
                buffer.append(" and ");
            } else {
                // If the where set is empty, no where clause is written and the statement applies
                // to every row.
                buffer.append(" where ");
                firstColumn = false;
            }

            buffer.append(column.getName()).append("=?");
            setColumnParameterIndex(column.getName(), parameterIndex, true);

            parameterIndex++;
        }

        preparedStatement = buffer.toString();

        prepareStatement(con, preparedStatement);
    }

    public String toString() {
        return preparedStatement;
    }
}
