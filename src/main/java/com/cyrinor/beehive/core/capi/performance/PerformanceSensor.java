package com.cyrinor.beehive.core.capi.performance;

/**
 * The <code>PerformanceSensor</code> interface contains all information relating to a profiled event during a measurement.
 * The data that is sent when persisting after the end of a measurement is in form of PerformanceSensor objects.
 */
public interface PerformanceSensor
{
     /**
     * Get the domain name the sensor belongs to
     *
     * @return the domain name
     */
    public String getDomainName();

     /**
     * Get the application id the sensor belongs to
     *
     * @return the application id
     */
    public String getApplicationID();

     /**
     * Get the application site name the sensor belongs to
     *
     * @return the application site name
     */
    public String getApplicationSiteName();

     /**
     * Get the context  the sensor belongs to
     *
     * @return the context name
     */
    public String getContextName();

     /**
     * Get the sensor type
     *
     * @return the sensor type
     */
    public String getType();

     /**
     * Get the classname of the sensor.
     *
     * @return the name
     */
    public String getClassName();

     /**
     * Returns the number times a sensor has been executed
     *
     * @return the hits
     */
    public long getHits();

     /**
     * Returns the raw total execution time for measured events. Summed execution time
     * for all hits.
     *
     * @return the totalTime time
     */
    public long getRawTotalTime();

     /**
     * Returns the total execution for measured events in milliseconds.
     * This is the same result as getRawTotalTime() divided by milliseconds.
     * It is only a convenience method to get the time in milliseconds.
     *
     * @return the totalTime time
     */
    public double getTotalTime();

     /**
     * Returns the raw effective execution time for measured events. Summed up execution time
     * for all hits. 
     *
     * @return the execution time
     */
    public long getRawEffectiveTime();

     /**
     * Return the effective execution time for measured events. Summed up
     * time of all executions in milliseconds.
     * This is the same result as getRawEffectiveTime() divided by milliseconds.
     * It is only a convenience method to get the time in milliseconds.
     *
     * @return the execution time
     */
    public double getEffectiveTime();

     /**
     * Return the minimum raw execution time for measured events
     *
     * @return the minimumTime time
     */
    public long getRawMinimumTime();

     /**
     * Return the minimum execution time for measured events in milliseconds.
     * This is the same result as getRawMinimumTime() divided by milliseconds.
     * It is only a convenience method to get the time in milliseconds.
     *
     * @return the minimumTime time
     */
    public double getMinimumTime();

     /**
     * Return the maximum raw execution time for measured events
     *
     * @return the maximumTime time
     */
    public long getRawMaximumTime();

     /**
     * Return the maximum execution time for measured events.
     *
     * @return the maximumTime time
     */
    public double getMaximumTime();

     /**
     * Return the average execution time for measured events
     *
     * @return the averageTime time
     */
    public double getAverageTime();
}
