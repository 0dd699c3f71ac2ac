package com.cyrinor.beehive.orm.internal.jdbc;

import com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Handler class used for handling the Long and long attribute types.
 *
 */
public class LongAttributeHandler extends AttributeHandler {

    @Override
    public Object getAttributeValue(ResultSet result, int index) throws SQLException {
        // getLong yields 0 for SQL NULL; wasNull separates a stored 0 from NULL.
        long value = result.getLong(index);
        return result.wasNull() ? null : Long.valueOf(value);
    }

    @Override
    public void setAttributeValue(PreparedStatement ps, int index, Object value) throws SQLException {
        if (value != null) {
            ps.setLong(index, ((Number)value).longValue());
        } else {
            ps.setNull(index, java.sql.Types.BIGINT);
        }
    }

}
