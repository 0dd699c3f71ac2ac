package com.cyrinor.beehive.core.internal.job;

import java.io.Serializable;
import java.util.Date;

/**
 * class to create TimeEvents
 */

public class TimeEvent implements Serializable
{

    /**
     * The time of the event.
     */
    private long time;

    /**
     * The timing granularity.
     */
    private long timerGranularity;

    /**
     * Constructor.
     */
    public TimeEvent()
    {
        // Stamps the event with the local system clock, not the database clock, and a granularity
        // of one millisecond.
        this(System.currentTimeMillis(), 1);
    }

    /**
     * Constructor with the event time and the timing granularity.
     */
    public TimeEvent(long aTime, long aGranularity)
    {
        time = aTime;
        timerGranularity = aGranularity;
    }

    /**
     * returns the timing granularity.
     * 
     * @return the granularity.
     */
    public long getTimerGranularity()
    {
        return timerGranularity;
    }

    /**
     * @return the time.
     */
    public Date getTime()
    {
        // A new Date is built on every call, so changing the returned object does not change the
        // event.
        return new Date(time);
    }

    /**
     * @return the time in milliseconds.
     */
    public long getTimeMillis()
    {
        return time;
    }

}
