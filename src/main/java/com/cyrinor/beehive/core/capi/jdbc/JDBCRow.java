package com.cyrinor.beehive.core.capi.jdbc;

import com.cyrinor.beehive.core.rapi.util.LRUHashtable;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Class which represents one row of a query result. Provides access to the contained
 * data.
 *
 */
public class JDBCRow
{

    /** Cache for the upper case column names.
     * Inefficiently converting names to upper case can make a big difference in performance
     * when iterating over huge result sets. Most names will be instance constants, so
     * a small cache can speed things up by orders of magnitude.
     */
    private static LRUHashtable upperCaseColumnNameCache = new LRUHashtable(1000);

    /**
     * Keys are always upper case, because putObject upper-cases them before storing.
     */
    private HashMap<String, Object> data;

    /**
     * Constructor to create an empty row.
     */
    public JDBCRow()
    {
        // The initial capacity of 5 with load factor 2 lets about 10 entries fit before the map
        // resizes.
        super();

        // Policy: change default, if every row contains more than 5 columns.
        data = new HashMap<String, Object>(5,2f);
    }

    /**
     * Stores the given object under the given column name.
     * @param columnName    the column name
     * @param cellData      the cell data
     */
    public void putObject(String columnName, Object cellData)
    {
        // The cache is static and shared by every row, and it is keyed by the caller's original
        // spelling. "name" and "Name" therefore take two cache entries but map to the same column
        // key.
        String upperCaseColumnName = (String) upperCaseColumnNameCache.get(columnName);

        if (upperCaseColumnName == null)
        {
            // toUpperCase() uses the default locale. getObject and containsColumn convert the same
            // way, so lookups match what was stored. A null columnName throws
            // NullPointerException.
            upperCaseColumnName = columnName.toUpperCase();
            upperCaseColumnNameCache.put(columnName, upperCaseColumnName);
        }

        // Names that differ only in case collide, and the last value put wins.
        data.put(upperCaseColumnName, cellData);
    }
   /**
     * Returns the column with the given name.
     *
     * @param       columnName the name of the column
     * @return the column of this row as object
     */
    public Object getObject(String columnName)
    {
        // Upper-cases on every call without the cache, so a lookup succeeds with any casing of the
        // stored name.
        return data.get(columnName.toUpperCase());
    }

    /**
     * Returns this object as a displayable string.
     * @return Returns the string representation of this object.
     */
    public String toString()
    {
        return data.toString();
    }

    /**
     * Returns a iterator over column names of this row.
     * @return An iterator as requested.
     */
    public Iterator<String> createColumnNameIterator()
    {
        // Yields the upper-cased names, not the spelling passed to putObject.
        return data.keySet().iterator();
    }

    /**
     * Answers if this row contains data for the given
     * column name.
     * @param columnName Name of the column.
     * @return True if there is data for this name.
     */
    public boolean containsColumn( String columnName )
    {
        return data.containsKey( columnName.toUpperCase() );
    }
}
