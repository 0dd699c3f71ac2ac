package com.cyrinor.beehive.core.capi.impex.jdbc;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * This class is responsible for creating a statement to delete table rows
 * matching the given columns.
 */
public class PreparedDeleteStatement extends VariableColumnPreparedStatement {

    private String preparedStatement;


    /**
     * For responsibilities see class comment.
     */
    public PreparedDeleteStatement(DBTable table, Connection connection,
                                           ColumnSet columnSet, int maxBatchSize) throws SQLException {

        super(table, maxBatchSize);

        StringBuffer preparedStatementString = new StringBuffer(1024);

        preparedStatementString.append("delete from ")
                       .append(table.getName());


        preparedStatementString.append(" where ");
        List columns = columnSet.getColumns();
        boolean firstColumn = true;
        int parameterIndex = 1;
        // Columns are joined with "and" in the order of columnSet, each on the next parameter
        // index. E.g. columns A and B on table T give "delete from T where A = ?  and B = ? ",
        // with A at 1 and B at 2.
        for (int l = columns.size(), i=0; i<l; i++) {
            DBTableColumn column = (DBTableColumn)columns.get(i);
            if (!firstColumn) {
                preparedStatementString.append(" and ");
            }
            else {
                firstColumn = false;
            }
            preparedStatementString.append(column.getName());
            preparedStatementString.append(" = ? ");
            setColumnParameterIndex(column.getName(), parameterIndex, true);
            parameterIndex++;
        }

        preparedStatement = preparedStatementString.toString();

        prepareStatement(connection, preparedStatement);
    }


    /** 
     * Sets the keyvalue.
     * @param columnName column where the the value is set
     * @param value value to write into the column
     */
    public void setPrimaryKeyValue(String columnName, String value)
                             throws SQLException, IllegalArgumentException {

        // The value is bound by column name, so columnName must be one of the columns the
        // statement was built from.
        setString(columnName, value, true);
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
