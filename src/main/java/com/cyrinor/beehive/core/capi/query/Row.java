package com.cyrinor.beehive.core.capi.query;

import com.cyrinor.beehive.core.capi.jdbc.JDBCRow;

import java.math.BigDecimal;
import java.util.Iterator;

/**
 * This Row class represents a collection of named column/value definitions which are
 * retrieved from a JDBC database.
 */
public final class Row
{
    private JDBCRow data;
    
    /**
     * Creates row object.
     *
     */
    public Row()
    {
        this.data = new JDBCRow();
    }

    /**
     * Creates a row object wrapping the given JDBC row.
     */
    public Row(JDBCRow _data)
    {
        // Wraps the given row without copying it, so later changes to either object show in both.
        data = _data;
    }
    
    /**
     * Sets the value for a column.
     * @param columnName
     * @param value
     */
    public void put(String columnName, Object value) {
        data.putObject(columnName, value);
    }

    /**
     * Gets the value out of a column.
     * 
     * @param columnName
     * @return value
     */
    public <T> T get(String columnName) {
        Object obj = data.getObject(columnName);
        if (obj instanceof Number) {
            // Every Number comes back as a BigDecimal built from its text, e.g. Integer 42 gives
            // 42 and Double 1.5 gives 1.5. Callers must therefore expect BigDecimal, not Integer
            // or Long. A Double NaN or infinity makes the BigDecimal constructor throw
            // NumberFormatException.
            BigDecimal n = new BigDecimal(obj.toString());
            return (T) n;
        }
        return (T) obj;
    }
    
    /**
     * Gets the raw data out of a column.
     * @param columnName
     * @return value
     */
    public <T> T getRawData(String columnName) {
        // Skips the numeric conversion, so the value keeps the type stored in the JDBC row.
        return (T) data.getObject(columnName);
    }
    
    /**
     * Returns a iterator on all column names which are registered for this row.
     * @return Iterator<String> iterator with all column names
     */
    public Iterator<String> getColumnNames() {
        return data.createColumnNameIterator();
    }
    
    /**
     * Yields a string representation.
     */
    public String toString()
    {
        return data.toString();
    }

    /**
     * Returns true if the specified column exists in this row.
     */
    public boolean containsColumn(String columnName) {
        return data.containsColumn(columnName);
    }
    
    public JDBCRow getJDBCRow() {
        // Hands out the wrapped row itself, so changes through it change this Row.
        return data;
    }
}
