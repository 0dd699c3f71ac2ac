package com.cyrinor.beehive.orm.capi.jdbc;

import com.cyrinor.beehive.orm.capi.description.ColumnType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The <code>AttributeHandler</code> class declares methods required
 * to return the value of a result set column and to initialize
 * the value of a parameter of a prepared statement.<br>
 * An <code>AttributeHandler</code> implementation has to cover
 * the type specific behavior.
 *
 * @see JDBCManager#getAttributeHandler(java.lang.Class)
 */
public abstract class AttributeHandler
{
    /**
     * Gets the value of a certain column of the actual row
     * of the result set.
     *
     * @param rs the result set that has been created by a database query
     * @param idx the column index
     * @return the attribute value
     *
     * @throws java.sql.SQLException if the persistent layer fails to
     *                               get the column value
     */
    public abstract Object getAttributeValue(ResultSet rs, int idx)
    throws SQLException;

    /**
     * Sets the parameter value of a certain parameter of a prepared
     * statement.
     *
     * @param jdbcStmt a prepared statement with parameter value
     * @param idx the parameter index
     * @param value the attribute value
     *
     * @throws java.sql.SQLException if the persistent layer fails to
     *                               set the parameter value
     */
    public abstract void setAttributeValue(
        PreparedStatement jdbcStmt, int idx, Object value)
    throws SQLException;

    /**
     * Returns the value of the <code>Object</code> with
     * <code>ColumnType</code> independent characteristics.<br>
     * For example for strings this is value without leading and trailing
     * white spaces if the type is not &quot;CHAR&quot;.<br>
     * The object value must be <i>set</i> if it is <code>null</code> !
     *
     * @param value an attribute value
     * @param columnType a column type governing possible modifications of the given value
     *
     * @return the normalized value
     */
    public Object getNormalizedValue(Object value, ColumnType columnType)
    {
        // Default keeps the value as given, null included; type-specific handlers override this,
        // for example to trim strings whose column type is not CHAR.
        return value;
    }

    /**
     * Returns the conversion needed to detect changes of modified
     * <code>Object</code> instances which have not been modified via
     * standard attribute accessors.<br>
     * For example arrays require a new instance of a value holding
     * <code>ArrayList</code>.
     *
     * @param value an attribute value
     *
     * @return the isolated value
     */
    public Object getIsolatedValue(Object value)
    {
        // Default hands back the same instance. Mutable values such as arrays need an override
        // returning a separate copy, otherwise changes made in place also alter the remembered
        // value and cannot be detected.
        return value;
    }
}
