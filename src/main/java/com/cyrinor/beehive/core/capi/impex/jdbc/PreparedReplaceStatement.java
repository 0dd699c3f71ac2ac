package com.cyrinor.beehive.core.capi.impex.jdbc;

import com.cyrinor.beehive.core.capi.impex.DBTable;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Types;

/**
 * The class <code>PreparedReplaceStatement</code> allows a convenient handling of JDBC prepared
 * replace statements.
 */
public class PreparedReplaceStatement extends PreparedUpdateStatement {

    /**
     * Kept because checkForNull in setString needs the column definition, looked up by name.
     */
    private DBTable table;

    /**
     * constructor
     * 
     * @param table the table for whichs columns the provided parameters are set
     * @param con the JDBC connection
     * @param setColumnSet the columns as a ColumnSet
     * @param whereColumnSet the key columns as a ColumnSet
     * @param maxBatchSize to activate batching the specified size (> 1), otherwise (=1) there is no
     *        batching
     * @throws SQLException if there is something wrong
     */
    public PreparedReplaceStatement(DBTable table, Connection con, ColumnSet setColumnSet, ColumnSet whereColumnSet,
                    int maxBatchSize) throws SQLException {
        // The SQL, parameter indexes and batching all come from the update statement. This class
        // changes only how null values are bound.
        super(table, con, setColumnSet, whereColumnSet, maxBatchSize);
        this.table = table;
    }

    /**
     * Stores the string parameter parameter on the position specified by columnName.
     * 
     * @param columnName The column name of the parameter.
     * @param parameter The parameter value.
     * @throws SQLException If an error occurs during setting the parameter.
     * @throws IllegalArgumentException If the indexes don't fit the columns in this prepared
     *         statement.
     */
    public void setString(String columnName, String parameter) throws SQLException, IllegalArgumentException {
        // The two-argument form always targets the SET part. A column that also appears in the
        // where clause has a separate key index, which only the three-argument overload reaches.
        setString(columnName, parameter, false);
    }

    /**
     * Stores the string parameter parameter on the position specified by columnName.
     * 
     * @param columnName The column name of the parameter.
     * @param parameter The parameter value.
     * @param isKey Flag to specify if the column is a key column.
     * @throws SQLException If an error occurs during setting the parameter.
     * @throws IllegalArgumentException If the indexes don't fit the columns in this prepared
     *         statement.
     */
    public void setString(String columnName, String parameter, boolean isKey) throws SQLException, IllegalArgumentException {
        // A null is bound as an explicit SQL NULL instead of being passed on. The replace
        // statement therefore overwrites the column rather than keeping a value bound for an
        // earlier row.
        if (parameter == null) {

            // call checkForNull to have the same behavior as if the original "setNull" would be
            // used. If it's not a NOT NULL column everything is ok here.
            checkForNull(table.getColumn(columnName), parameter);
            // The index is resolved with isKey, so a null key goes into the where clause and a
            // null value goes into the SET list.
            getPreparedStatement().setNull(getParameterIndex(columnName, isKey), Types.VARCHAR);
        } else {
            super.setString(columnName, parameter, isKey);
        }
    }

    /**
     * Stores the boolean parameter parameter on the position specified by columnName. <br>
     * If the passed parameter is null a rdbm access will be performed!
     * 
     * @param columnName The column name of the parameter.
     * @param parameter The parameter value.
     * @throws SQLException If an error occurs during setting the parameter.
     * @throws IllegalArgumentException If the indexes don't fit the columns in this prepared
     *         statement.
     */
    public void setBoolean(String columnName, Boolean parameter) throws SQLException, IllegalArgumentException {

        // booleans are stored as integer columns
        if (parameter == null)
            setNull(columnName, Types.INTEGER);
        else
            super.setBoolean(columnName, parameter);
    }

    /**
     * Stores the integer parameter parameter on the position specified by columnName. <br>
     * If the passed parameter is null a rdbm access will be performed!
     * 
     * @param columnName The column name of the parameter.
     * @param parameter The parameter value.
     * @throws SQLException If an error occurs during setting the parameter.
     * @throws IllegalArgumentException If the indexes don't fit the columns in this prepared
     *         statement.
     */
    public void setInt(String columnName, Integer parameter) throws SQLException, IllegalArgumentException {
        // Null becomes an INTEGER NULL. Non-null values go to the update statement's setter
        // unchanged.
        if (parameter == null)
            setNull(columnName, Types.INTEGER);
        else
            super.setInt(columnName, parameter);
    }

    /**
     * Stores the double parameter parameter on the position specified by columnName. <br>
     * If the passed parameter is null a rdbm access will be performed!
     * 
     * @param columnName The column name of the parameter.
     * @param parameter The parameter value.
     * @throws SQLException If an error occurs during setting the parameter.
     * @throws IllegalArgumentException If the indexes don't fit the columns in this prepared
     *         statement.
     */
    public void setDouble(String columnName, Double parameter) throws SQLException, IllegalArgumentException {
        // Null becomes a DOUBLE NULL. Non-null values go to the update statement's setter
        // unchanged.
        if (parameter == null)
            setNull(columnName, Types.DOUBLE);
        else
            super.setDouble(columnName, parameter);
    }

    /**
     * Stores the BigDecimal parameter parameter on the position specified by columnName. <br>
     * If the passed parameter is null a rdbm access will be performed!
     * 
     * @param columnName The column name of the parameter.
     * @param parameter The parameter value.
     * @throws SQLException If an error occurs during setting the parameter.
     * @throws IllegalArgumentException If the indexes don't fit the columns in this prepared
     *         statement.
     */
    public void setBigDecimal(String columnName, BigDecimal parameter) throws SQLException, IllegalArgumentException {

        // Null becomes a DECIMAL NULL. Non-null values go to the update statement's setter
        // unchanged.
        if (parameter == null)
            setNull(columnName, Types.DECIMAL);
        else
            super.setBigDecimal(columnName, parameter);
    }

    /**
     * Stores the date parameter parameter on the position specified by columnName. <br>
     * If the passed parameter is null a rdbm access will be performed!
     * 
     * @param columnName The column name of the parameter.
     * @param parameter The parameter value.
     * @throws SQLException If an error occurs during setting the parameter.
     * @throws IllegalArgumentException If the indexes don't fit the columns in this prepared
     *         statement.
     */
    public void setDate(String columnName, Date parameter) throws SQLException, IllegalArgumentException {
        // Null becomes a DATE NULL. Non-null values go to the update statement's setter unchanged.
        if (parameter == null)
            setNull(columnName, Types.DATE);
        else
            super.setDate(columnName, parameter);
    }

}
