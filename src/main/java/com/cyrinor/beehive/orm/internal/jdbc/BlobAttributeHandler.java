/*
 * Passes java.sql.Blob attribute values straight between the result set or statement and the
 * attribute, without reading their content.
 */
package com.cyrinor.beehive.orm.internal.jdbc;

import com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler;

import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Handler class used for handling the {@link java.sql.Blob} attribute type.
 *
 */
public class BlobAttributeHandler extends AttributeHandler {
    @Override
    public Object getAttributeValue(ResultSet result, int index) throws SQLException {
        return result.getBlob(index);
    }

    @Override
    public void setAttributeValue(PreparedStatement ps, int index, Object value) throws SQLException {
        // A value that is not a Blob fails the cast with ClassCastException.
        ps.setBlob(index, (Blob)value);
    }

}
