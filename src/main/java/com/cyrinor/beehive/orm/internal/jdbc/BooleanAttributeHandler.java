/*
 * Maps Boolean and boolean attributes to boolean column values, keeping SQL NULL as a null
 * reference.
 */
package com.cyrinor.beehive.orm.internal.jdbc;

import com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Handler class used for handling the Boolean and boolean attribute types.
 *
 */
public class BooleanAttributeHandler extends AttributeHandler {

    @Override
    public Object getAttributeValue(ResultSet result, int index) throws SQLException {
        boolean bArg = result.getBoolean(index);
        // getBoolean yields false for SQL NULL, so wasNull is checked right after it to tell a
        // stored false from a missing value.
        return result.wasNull() ? null : (bArg ? Boolean.TRUE : Boolean.FALSE);
    }

    @Override
    public void setAttributeValue(PreparedStatement ps, int index, Object value) throws SQLException {
        if (value != null) {
            ps.setBoolean(index, ((Boolean)value).booleanValue());
        } else {
            ps.setNull(index, java.sql.Types.INTEGER);
        }
    }

}
