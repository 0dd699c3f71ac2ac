/*
 * Stores char arrays in character large-object columns through a character stream and reads them
 * back from the column's Clob.
 */
package com.cyrinor.beehive.orm.internal.jdbc;

import com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler;

import java.io.CharArrayReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Handler class used for handling the char[] attribute type.
 *
 */
public class CharArrayAttributeHandler extends AttributeHandler {

    @Override
    public Object getAttributeValue(ResultSet result, int index) throws SQLException {
        java.sql.Clob clob = result.getClob(index);
        if (null != clob) {
            // Copies the Clob from position 1 for its full length, so an empty Clob yields an
            // empty array rather than null.
            return clob.getSubString(1, (int)clob.length()).toCharArray();
        }
        return null;
    }

    @Override
    public void setAttributeValue(PreparedStatement ps, int index, Object value) throws SQLException {
        if (value != null) {
            char[] c = (char[])value;
            // The reader covers the whole array, and its length tells the driver how many
            // characters to send.
            ps.setCharacterStream(index, new CharArrayReader(c), c.length);
        }  else {
            ps.setNull(index, java.sql.Types.CLOB);
        }

    }

}
