/*
 * Maps Character and char attributes to string columns that hold one character.
 */
package com.cyrinor.beehive.orm.internal.jdbc;

import com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 *  Handler class used for handling the Character and char attribute types.
 *
 */
public class CharAttributeHandler extends AttributeHandler {
    @Override
    public Object getAttributeValue(ResultSet result, int index) throws SQLException {
        String s = result.getString(index);
        // Only the first character of the string is kept. For example, a stored "AB" reads back as
        // 'A'.
        return (s != null ? Character.valueOf(s.charAt(0)) : null);
    }

    @Override
    public void setAttributeValue(PreparedStatement ps, int index, Object value) throws SQLException {
        if (value != null) {
            ps.setString(index, ((Character)value).toString());
        } else {
            // Null is written with setString rather than setNull, so no SQL type is given for it.
            ps.setString(index, null);
        }
    }

}
