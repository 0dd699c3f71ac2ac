/*
 * Maps Integer and int attributes to integer columns, with SQL NULL read and written as null.
 */
package com.cyrinor.beehive.orm.internal.jdbc;

import com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Handler class used for handling the Integer and int attribute types.
 *
 */
public class IntAttributeHandler extends AttributeHandler {

    @Override
    public Object getAttributeValue(ResultSet result, int index) throws SQLException {
        int i = result.getInt(index);
        // getInt returns 0 for SQL NULL. wasNull, checked straight after it, decides whether to
        // box the value or return null.
        return result.wasNull() ? null : Integer.valueOf(i);
    }

    @Override
    public void setAttributeValue(PreparedStatement ps, int index, Object value) throws SQLException {
        if (value != null) {
            ps.setInt(index, (Integer)value);
        } else {
            // Null is bound with the INTEGER SQL type.
            ps.setNull(index, java.sql.Types.INTEGER);
        }
    }

}
