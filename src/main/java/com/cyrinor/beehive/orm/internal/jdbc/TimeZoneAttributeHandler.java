package com.cyrinor.beehive.orm.internal.jdbc;

import com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.TimeZone;

/**
 * This attribute handler stores the ID of a {@link TimeZone} in a database {@link String} column.
 *
 */
public class TimeZoneAttributeHandler extends AttributeHandler
{
    /**
     * Returns the time zone for the ID stored in the column at the given index.
     * 
     * @see com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler#getAttributeValue(ResultSet,
     *      int)
     */
    @Override
    public Object getAttributeValue(ResultSet result, int index) throws SQLException
    {
        String value = result.getString(index);
        if (value == null)
        {
            return null;
        }

        // TimeZone.getTimeZone returns GMT for an unknown ID, so an unrecognized stored value
        // reads as GMT instead of failing.
        return TimeZone.getTimeZone(value);
    }

    /**
     * Sets the time zone ID into the string column.
     * 
     * @see com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler#setAttributeValue(PreparedStatement,
     *      int, Object)
     */
    @Override
    public void setAttributeValue(PreparedStatement ps, int index, Object value) throws SQLException
    {
        if (value != null)
        {
            TimeZone timeZone = (TimeZone) value;
            // Stores getID, the form getTimeZone accepts when reading back.
            ps.setString(index, timeZone.getID());
        }
        else
        {
            // A null time zone is stored as SQL NULL and reads back as null.
            ps.setNull(index, Types.VARCHAR);
        }
    }
}
