/*
 * Maps Double and double attributes to floating-point columns, with SQL NULL read and written as
 * null.
 */
package com.cyrinor.beehive.orm.internal.jdbc;

import com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Handler class used for handling the Double and double attribute types.
 *
 */
public class DoubleAttributeHandler extends AttributeHandler {

    @Override
    public Object getAttributeValue(ResultSet result, int index) throws SQLException {
        double d = result.getDouble(index);
        // getDouble gives 0.0 for SQL NULL, so wasNull separates a missing value from a stored
        // zero.
        return result.wasNull() ? null : Double.valueOf(d);
    }

    @Override
    public void setAttributeValue(PreparedStatement ps, int index, Object value) throws SQLException {
        if (value != null) {
            ps.setDouble(index, (Double)value);
        } else {
            // Null is bound with the DOUBLE SQL type.
            ps.setNull(index, java.sql.Types.DOUBLE);
        }
    }
}
