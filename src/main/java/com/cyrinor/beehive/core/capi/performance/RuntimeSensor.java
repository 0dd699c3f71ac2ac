package com.cyrinor.beehive.core.capi.performance;

/**
 * The <code>RuntimeSensor</code> is used internal in the cyrinor Systems to
 * measure performance runtimes. The RuntimeSensor will be extracted by a manager
 * to extract data relevant for performance profiling
 *
 */
public interface RuntimeSensor extends AutoCloseable
{
     /**
     * Return the name of the sensor
     *
     * @return the name of the sensor
     */
    public String getName();

     /**
     * Get the Domainname the sensor belongs to
     *
     * @return the domain name
     */
    public String getDomainName();

    /**
     * Get the application ID the sensor belongs to
     * @return the applicationID
     */
    public String getApplicationID();
    
    /**
     * Get the application site name the sensor belongs to
     * @return the application site name
     */
    public String getApplicationSiteName();
    
     /**
     * Return the start time of the profiling.
     *
     * @return the start time
     */
    public long getStartTime();

     /**
     * Return the end time of the profiling
     *
     * @return the endt time
     */
    public long getEndTime();

     /**
     * Return the Runtime
     *
     * @return the runtime
     */
    public long getRuntime();
    
    /**
     * Returns the effective runtime. This is the runtime of the sensor minus the 
     * runtimes of it child sensors.
     * @return the effectiv runtime.
     */
    public long getEffectiveRuntime();

    /**
     * Ends a sensor measurement.
     */
    @Override
    public void close();
}
