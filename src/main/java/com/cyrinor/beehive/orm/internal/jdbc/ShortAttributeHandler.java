package com.cyrinor.beehive.orm.internal.jdbc;

import com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Handler class used for handling the Short and short attribute types.
 *
 */
public class ShortAttributeHandler extends AttributeHandler {

    @Override
    public Object getAttributeValue(ResultSet result, int index) throws SQLException {
        // getShort yields 0 for SQL NULL; wasNull separates a stored 0 from NULL.
        short value = result.getShort(index);
        return result.wasNull() ? null : Short.valueOf(value);
    }

    @Override
    public void setAttributeValue(PreparedStatement ps, int index, Object value) throws SQLException {
        if (value != null) {
            ps.setShort(index, ((Number)value).shortValue());
        } else {
            ps.setNull(index, java.sql.Types.SMALLINT);
        }
    }

}
