package com.cyrinor.beehive.core.capi.util;

import java.sql.Timestamp;
import java.util.Date;
import java.util.TimeZone;

public class DateHelper
{
    private DateHelper()
    {
    // no public constructor
    }

    /**
     * Converts to UTC a <code>java.util.Date</code> passed in whatever timezone,
     * e.g. if the date has ben obtained from <code>java.text.DateFormat</code>.
     *
     * @param date date to convert
     * @return date in UTC
     */
    public static Timestamp convertToUtcTimestamp(Date date)
    {
        // Uses the JVM default time zone, not the date's origin. With raw offset +1h and DST +1h
        // on a summer date, 3,600,000 ms are subtracted and then 3,600,000 ms more. The DST check
        // runs on the already shifted instant.
        TimeZone tz = TimeZone.getDefault();

        // transform to UTC by subtracting the raw offset
        Date conv = new Date(date.getTime() - tz.getRawOffset());

        // if daylight savings time in effect, substract the offset
        if (tz.inDaylightTime(conv))
        {
            conv = new Date(conv.getTime() - tz.getDSTSavings());
        }

        // return timestamp in UTC format
        return new Timestamp(conv.getTime());
    }
}
