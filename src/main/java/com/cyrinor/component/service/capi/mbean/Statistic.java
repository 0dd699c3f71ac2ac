package com.cyrinor.component.service.capi.mbean;

import java.beans.ConstructorProperties;
import java.io.Serializable;
import java.util.Date;

/**
 * Counts the requests to a service over some period: how many there were, how many ended with an
 * error (the service answered with an error result) and how many with an exception, how long they
 * took, and when the latest of them was made. The traffic light sums this up.
 */
public class Statistic implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * The state of a service, as shown to the operator.
     */
    public enum TrafficLight
    {
        /** No request in the period. */
        GRAY,
        /** All requests succeeded. */
        GREEN,
        /** Some requests ended with an error, none with an exception. */
        YELLOW,
        /** Some requests ended with an exception. */
        RED
    }

    /**
     * A statistic without requests.
     */
    public static final Statistic EMPTY = new Statistic(0, 0, 0, 0, null);

    private final long requestCount;
    private final long errorCount;
    private final long exceptionCount;
    private final long totalTime;
    private final Date lastRequestDate;

    /**
     * @param requestCount the number of requests
     * @param errorCount the number of requests that ended with an error
     * @param exceptionCount the number of requests that ended with an exception
     * @param totalTime the time all requests took together, in milliseconds
     * @param lastRequestDate the time of the latest request, null if there was none
     */
    @ConstructorProperties({"requestCount", "errorCount", "exceptionCount", "totalTime", "lastRequestDate"})
    public Statistic(long requestCount, long errorCount, long exceptionCount, long totalTime, Date lastRequestDate)
    {
        this.requestCount = requestCount;
        this.errorCount = errorCount;
        this.exceptionCount = exceptionCount;
        this.totalTime = totalTime;
        this.lastRequestDate = lastRequestDate == null ? null : new Date(lastRequestDate.getTime());
    }

    /**
     * Adds two statistics, for example of two servers or two interfaces of one service.
     *
     * @param other the statistic to add
     * @return the sum of both
     */
    public Statistic add(Statistic other)
    {
        Date last = lastRequestDate;
        if (last == null || (other.lastRequestDate != null && other.lastRequestDate.after(last)))
        {
            last = other.lastRequestDate;
        }
        return new Statistic(requestCount + other.requestCount, errorCount + other.errorCount,
                        exceptionCount + other.exceptionCount, totalTime + other.totalTime, last);
    }

    public long getRequestCount()
    {
        return requestCount;
    }

    public long getErrorCount()
    {
        return errorCount;
    }

    public long getExceptionCount()
    {
        return exceptionCount;
    }

    public long getTotalTime()
    {
        return totalTime;
    }

    /**
     * @return the average time of a request in milliseconds, 0 without requests
     */
    public long getAverageTime()
    {
        return requestCount == 0 ? 0 : totalTime / requestCount;
    }

    public Date getLastRequestDate()
    {
        return lastRequestDate == null ? null : new Date(lastRequestDate.getTime());
    }

    /**
     * @return GRAY without requests, RED if a request ended with an exception, YELLOW if one ended
     *         with an error, GREEN otherwise
     */
    public TrafficLight getTrafficLight()
    {
        if (requestCount == 0)
        {
            return TrafficLight.GRAY;
        }
        if (exceptionCount > 0)
        {
            return TrafficLight.RED;
        }
        if (errorCount > 0)
        {
            return TrafficLight.YELLOW;
        }
        return TrafficLight.GREEN;
    }
}
