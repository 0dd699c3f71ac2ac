package com.cyrinor.beehive.orm.internal.jdbc;

import com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Handler class used for handling the Float and float attribute types.
 *
 */
public class FloatAttributeHandler extends AttributeHandler {

    @Override
    public Object getAttributeValue(ResultSet result, int index) throws SQLException {
        // getFloat yields 0 for SQL NULL; wasNull separates a stored 0 from NULL.
        float value = result.getFloat(index);
        return result.wasNull() ? null : Float.valueOf(value);
    }

    @Override
    public void setAttributeValue(PreparedStatement ps, int index, Object value) throws SQLException {
        if (value != null) {
            ps.setFloat(index, ((Number)value).floatValue());
        } else {
            ps.setNull(index, java.sql.Types.REAL);
        }
    }

}
