package com.cyrinor.beehive.monitor.internal.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats the current time with a date pattern, for example to build the name of a log file
 * that changes with the date.
 */
public class TimeCalculator
{
    private final String datePattern;

    /**
     * @param datePattern a pattern of {@link SimpleDateFormat}, for example "yyyy-MM-dd"
     */
    public TimeCalculator(String datePattern)
    {
        this.datePattern = datePattern;
    }

    /**
     * @return the current time formatted with the date pattern
     */
    public String getDateString()
    {
        // SimpleDateFormat is not thread safe, so each call uses its own instance
        return new SimpleDateFormat(datePattern).format(new Date());
    }
}
