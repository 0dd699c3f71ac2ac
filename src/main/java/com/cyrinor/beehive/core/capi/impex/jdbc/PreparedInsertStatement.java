package com.cyrinor.beehive.core.capi.impex.jdbc;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * The class <code>PreparedInsertStatement</code> allows a convenient handling of JDBC prepared
 * insert statements.
 */
public class PreparedInsertStatement extends VariableColumnPreparedStatement {

    private String preparedStatement;

    /**
     * Constructor
     * 
     * @param table The table the SQL statements are created for.
     * @param con An (already open) database connection.
     * @param setColumnSet The list of columns to set or change.
     * @param maxBatchSize The batch size for the batch statement that are generated on the
     *        bases of thes prepared statements.
     * @throws SQLException If an error occurs during preparing the statement.
     */
    public PreparedInsertStatement(DBTable table, Connection con, ColumnSet setColumnSet, int maxBatchSize) throws SQLException {
        // Column parameter indexes are registered as non-key. An insert has no where clause, so
        // every column is a value column.
        super(table, maxBatchSize);

        StringBuffer columnBuffer = new StringBuffer(1024);
        StringBuffer valueBuffer = new StringBuffer(128);
        columnBuffer.append("insert into ").append(table.getName()).append(" (");

        List columns = setColumnSet.getColumns();
        boolean firstColumn = true;
        // JDBC parameter indexes are 1-based and follow the order of the column set. For columns A
        // and B on table T the SQL is "insert into T (A,B) values (?,?)", with A at 1 and B at 2.
        int parameterIndex = 1;

        int l = columns.size();
        for (int i = 0; i < l; i++) {
            DBTableColumn column = (DBTableColumn) columns.get(i);
            if (!firstColumn) {
                columnBuffer.append(',');
                valueBuffer.append(',');
            } else {
                firstColumn = false;
            }

            columnBuffer.append(column.getName());
            valueBuffer.append('?');

            setColumnParameterIndex(column.getName(), parameterIndex, false);

            parameterIndex++;
        }

        // One '?' is added per column, so the value list always matches the column list in length
        // and order.
        columnBuffer.append(") values (").append(valueBuffer.toString()).append(')');

        preparedStatement = columnBuffer.toString();

        prepareStatement(con, preparedStatement);
    }

    public String toString() {
        return preparedStatement;
    }
}
