package com.cyrinor.beehive.core.internal.query.processor;

import com.cyrinor.beehive.core.capi.jdbc.JDBCRow;
import com.cyrinor.beehive.core.capi.query.Row;
import com.cyrinor.beehive.core.capi.search.ResultMapper;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Converts a JDBCRow to a Row.
 */
public class JDBCRowToRowMapper implements ResultMapper
{
    /**
     * Null means no column is excluded. Only the one-argument constructor sets it.
     */
    private String extractColumnName;

    /**
     * Creates a new JDBCRowToRowMapper. During conversion, the column <tt>columnName</tt>
     * is considered special and not to be added to the resulting row.
     * @param columnName The column name, must not be null.
     */
    public JDBCRowToRowMapper(String columnName)
    {
        this.extractColumnName = columnName;
    }

    /**
     * Creates a new JDBCRowToRowMapper for which all columns are copied into the
     * target row
     */
    public JDBCRowToRowMapper()
    {
    }

    /**
     * @see com.cyrinor.beehive.core.capi.search.ResultMapper#resolve(java.lang.Object)
     */
    public Object resolve(Object source) throws NoSuchElementException
    {
        JDBCRow s = (JDBCRow)source;
        // With no excluded column, the whole row is handed to Row unchanged.
        if (extractColumnName == null)
            return new Row(s);
        Row r = new Row();
        Iterator<String> i = s.createColumnNameIterator();
        while (i.hasNext())
        {
            String n = i.next();
            // The excluded column is matched ignoring case, so "ID" also drops "id". All other
            // columns keep their names and values.
            if (!extractColumnName.equalsIgnoreCase(n))
                r.put(n, s.getObject(n));
        }
        return r;
    }
}
