/*
 * Stores byte arrays in binary columns as a stream and reads them back from the column's Blob as a
 * full array.
 */
package com.cyrinor.beehive.orm.internal.jdbc;

import com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler;

import java.io.ByteArrayInputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Handler class used for handling the byte[] attribute type.
 *
 */
public class ByteArrayAttributeHandler extends AttributeHandler {

    @Override
    public Object getAttributeValue(ResultSet result, int index) throws SQLException {
        java.sql.Blob blob = result.getBlob(index);
        if (null != blob) {
            // Blob positions start at 1, so this copies every byte. An empty Blob gives an empty
            // array, not null.
            return blob.getBytes(1, (int)blob.length());
        }
        return null;
    }

    @Override
    public void setAttributeValue(PreparedStatement ps, int index, Object value) throws SQLException {
        if (value != null) {
            final byte[] b = (byte[])value;
            // The array length is passed as the stream length. For example, a 3-byte array sends
            // exactly 3 bytes.
            ps.setBinaryStream(index, new ByteArrayInputStream(b), b.length);
        } else {
            ps.setNull(index, java.sql.Types.BLOB);
        }
    }
}
