package com.cyrinor.beehive.orm.internal.jdbc;

import com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Stores and retrieves java.util.Date objects from the database. The timestamp is read and written using a calendar
 * in the default time zone.
 *
 */
public class TimeZoneLessDateAttributeHandler extends AttributeHandler
{
    /**
     * @see com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler#getAttributeValue(ResultSet,
     *      int)
     */
    @Override
    public Object getAttributeValue(ResultSet result, int index) throws SQLException
    {
        // Read and write both use a calendar in the JVM default time zone, so an instant
        // round-trips only while that zone stays the same.
        Timestamp time = result.getTimestamp(index, GregorianCalendar.getInstance());
        // Always returns a plain Date, never the driver's Timestamp.
        return time != null ? new Date(time.getTime()) : null;
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler#setAttributeValue(PreparedStatement,
     *      int, Object)
     */
    @Override
    public void setAttributeValue(PreparedStatement ps, int index, Object value) throws SQLException
    {
        Date date = (Date) value;
        if (date != null)
        {
            // Any Date is turned into a Timestamp for the cast below. Null stays null and is
            // passed on to setTimestamp.
            date = new Timestamp(date.getTime());
        }
        ps.setTimestamp(index, (Timestamp) date, GregorianCalendar.getInstance());
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler#getIsolatedValue(Object)
     */
    @Override
    public Object getIsolatedValue(Object value)
    {
        // A clone, so mutating the original Date leaves the isolated value untouched; a Timestamp
        // stays a Timestamp.
        return value == null ? null : ((Date) value).clone();
    }
}
