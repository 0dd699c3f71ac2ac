/*
 * Maps java.util.Date attributes to timestamp columns and interprets stored values in GMT in both
 * directions. It hands out copies of Date values so callers do not share instances.
 */
package com.cyrinor.beehive.orm.internal.jdbc;

import com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Handler class used for handling the {@link java.util.Date} attribute type.
 *
 */
public class DateAttributeHandler extends AttributeHandler {

    /**
     * Set to GMT in the constructor. A new Calendar in this zone is created for each read and
     * write.
     */
    private final TimeZone timeZone;

    /**
     * Constructs a new handler using GMT as timezone for all calculations.
     */
    public DateAttributeHandler() {
        this.timeZone = TimeZone.getTimeZone("GMT");
    }

    @Override
    public Object getAttributeValue(ResultSet result, int index) throws SQLException {
        Timestamp ts = result.getTimestamp(index, GregorianCalendar.getInstance(this.timeZone));
        // The result is a plain Date rebuilt from the milliseconds, not the driver's Timestamp.
        return (ts != null) ? new Date(ts.getTime()) : null;
    }

    @Override
    public void setAttributeValue(PreparedStatement ps, int index, Object value) throws SQLException {
        Date d = (Date)value;
        if (null != d) {
            // Converts the value to a Timestamp for setTimestamp. A null value is passed on to
            // setTimestamp as it is.
            d = new Timestamp(d.getTime());
        }
        ps.setTimestamp(index, (Timestamp)d, GregorianCalendar.getInstance(this.timeZone));
    }

    @Override
    public Object getIsolatedValue(Object value) {
        if (null == value) {
            return null;
        }
        // clone gives an independent copy, so changing the returned Date leaves the original
        // untouched.
        return ((Date)value).clone();
    }

}
