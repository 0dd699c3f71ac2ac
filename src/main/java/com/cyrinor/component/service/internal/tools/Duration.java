package com.cyrinor.component.service.internal.tools;

import java.io.Serializable;

/**
 * A period of time back from now, over which service requests are counted. It is written as a
 * number with a unit: <tt>30s</tt>, <tt>15m</tt>, <tt>1h</tt>, <tt>7d</tt>; a number without unit
 * counts minutes. The ISO-8601 form (<tt>PT1H</tt>, <tt>P1D</tt>) is accepted too.
 */
public class Duration implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String text;

    private final long millis;

    /**
     * @param duration the duration as text
     * @throws IllegalArgumentException if the text is no duration
     */
    public Duration(String duration)
    {
        this.text = duration;
        this.millis = parse(duration.trim());
    }

    private static long parse(String duration)
    {
        if (duration.startsWith("P") || duration.startsWith("p"))
        {
            return java.time.Duration.parse(duration).toMillis();
        }
        long factor = 60000L;
        String number = duration;
        char unit = duration.isEmpty() ? ' ' : Character.toLowerCase(duration.charAt(duration.length() - 1));
        if (Character.isLetter(unit))
        {
            number = duration.substring(0, duration.length() - 1).trim();
            switch (unit)
            {
                case 's':
                    factor = 1000L;
                    break;
                case 'm':
                    factor = 60000L;
                    break;
                case 'h':
                    factor = 3600000L;
                    break;
                case 'd':
                    factor = 86400000L;
                    break;
                default:
                    throw new IllegalArgumentException("Unknown unit of duration '" + duration + "'.");
            }
        }
        try
        {
            return Long.parseLong(number) * factor;
        }
        catch (NumberFormatException ex)
        {
            throw new IllegalArgumentException("Invalid duration '" + duration + "'.", ex);
        }
    }

    /**
     * @return the length of the duration in milliseconds
     */
    public long toMillis()
    {
        return millis;
    }

    /**
     * @return the point of time this duration reaches back to from now, in milliseconds since
     *         the epoch
     */
    public long getStartTime()
    {
        return System.currentTimeMillis() - millis;
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof Duration && ((Duration)obj).millis == millis;
    }

    @Override
    public int hashCode()
    {
        return Long.hashCode(millis);
    }

    @Override
    public String toString()
    {
        return text;
    }
}
