package com.cyrinor.beehive.orm.internal.jdbc;

import com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Handler class used for all attribute types without a handler of their own. The value is
 * passed to and taken from the driver as it is.
 *
 */
public class ObjectAttributeHandler extends AttributeHandler {

    @Override
    public Object getAttributeValue(ResultSet result, int index) throws SQLException {
        return result.getObject(index);
    }

    @Override
    public void setAttributeValue(PreparedStatement ps, int index, Object value) throws SQLException {
        if (value != null) {
            ps.setObject(index, value);
        } else {
            ps.setNull(index, java.sql.Types.JAVA_OBJECT);
        }
    }

}
