/*
 * Maps Byte and byte attributes to small integer columns, with SQL NULL read and written as null.
 */
package com.cyrinor.beehive.orm.internal.jdbc;

import com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Handler class used for handling the Byte and byte attribute types.
 *
 */
public class ByteAttributeHandler extends AttributeHandler {

    @Override
    public Object getAttributeValue(ResultSet result, int index) throws SQLException {
        byte bArg = result.getByte(index);
        // getByte returns 0 for SQL NULL, so wasNull decides between null and a stored zero.
        return result.wasNull() ? null : Byte.valueOf(bArg);
    }

    @Override
    public void setAttributeValue(PreparedStatement ps, int index, Object value) throws SQLException {
        if (value != null) {
            ps.setByte(index, (Byte)value);
        } else {
            // Null is bound with the TINYINT SQL type.
            ps.setNull(index, java.sql.Types.TINYINT);
        }
    }

}
