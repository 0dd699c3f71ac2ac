package com.cyrinor.beehive.core.internal.performance;

import com.cyrinor.beehive.core.capi.mbean.BasicOpenMBean;
import com.cyrinor.beehive.core.capi.performance.PerformanceSensor;

import javax.management.MBeanOperationInfo;
import javax.management.openmbean.OpenMBeanOperationInfoSupport;
import javax.management.openmbean.OpenMBeanParameterInfo;
import javax.management.openmbean.SimpleType;

/**
 * The performance details of a sensor. Collects the runtimes. Returns the runtimes.
 */
public class PerformanceSensorImpl extends BasicOpenMBean implements PerformanceSensor {

    /**
     * Sensor specification.
     */
    private SensorKey key;

    /**
     * Sum of total runtime of all hits
     * in nanoseconds.
     */
    private long totalTime = 0;

    /**
     * Effective runtime with runtime of exclusions subtracted.
     */
    private long effectiveTime = 0;

    /**
     * Number of hits.
     */
    private long totalHits = 0;

    /**
     * Minimum runtime for one hit
     * in nanoseconds.
     */
    private long minimumTime = -1;

    /**
     * Maximum runtime for one hit
     * in nanoseconds.
     */
    private long maximumTime = -1;

    /**
     * @param key   The sensor specification.
     */
    public PerformanceSensorImpl(SensorKey key) {
        // A null application id is shown as "-" in the MBean description. The site name and
        // context are shown as they are.
        super("Sensor in application "+ (key.getApplicationID() == null ? "-" : key.getApplicationID())+
                "@"+key.getApplicationSiteName()+" in context "+key.getContextName() +
                " of type "+key.getType(), true);

        // The operation is named after reset() below, so renaming either one breaks the match.
        this.operations.add(
                new OpenMBeanOperationInfoSupport(
                        "reset",
                        "Resets all values in the sensor.",
                        new OpenMBeanParameterInfo[0],
                        SimpleType.VOID,
                        MBeanOperationInfo.ACTION));

        this.key = key;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.mbean.OpenMBean#getDomainName()
     */
    public String getDomainName() {
        // Sensors are grouped under their application site name.
        return key.getApplicationSiteName();
    }

    /**
     * @see com.cyrinor.beehive.core.capi.performance.PerformanceSensor#getApplicationID()
     */
    @Override
    public String getApplicationID()
    {
        return key.getApplicationID();
    }

    /**
     * @see com.cyrinor.beehive.core.capi.performance.PerformanceSensor#getApplicationSiteName()
     */
    @Override
    public String getApplicationSiteName()
    {
        return key.getApplicationSiteName();
    }

    /**
     * @see com.cyrinor.beehive.core.capi.performance.PerformanceSensor#getContextName()
     */
    @Override
    public String getContextName()
    {
        return key.getContextName();
    }

    /**
     * @see com.cyrinor.beehive.core.capi.performance.PerformanceSensor#getType()
     */
    @Override
    public String getType()
    {
        return key.getType();
    }

    /**
     * @see com.cyrinor.beehive.core.capi.performance.PerformanceSensor#getClassName()
     */
    @Override
    public String getClassName()
    {
        return key.getClassName();
    }
    
    /**
     * Add the values of the given sensor to this sensor.
     * @param sensor  The sensor that should be added.
     */
    public void add(RuntimeSensorImpl sensor) {
        // The consolidated runtime counts as the total, and the runtime without exclusions counts
        // as the effective time.
        add(
            sensor.getConsolidatedTotalRuntime(),
            sensor.getEffectiveRuntime()
        );
    }

    /**
     * Add runtime to this sensor. No exclusions are calculated.
     * @param runtime   The runtime to add.
     */
    public synchronized void add(long runtime, long effectiveRuntime) {
        // -1 in minimumTime and maximumTime means no hit has been recorded yet, so the first
        // runtime sets both.
        this.minimumTime = (this.minimumTime == -1) ? runtime : Math.min(this.minimumTime, runtime);
        this.maximumTime = (this.maximumTime == -1) ? runtime : Math.max(this.maximumTime, runtime);
        // One call counts as exactly one hit, whatever the runtime.
        this.totalHits++;
        this.totalTime += runtime;
        this.effectiveTime += effectiveRuntime;
    }

    /**
     * Adds a sensor to this one.
     *
     * @param sensor the value to add.
     */
    public synchronized void add(PerformanceSensor sensor) {
        // Merges another sensor's totals. Its hit count is added as a whole, not counted as one
        // hit.
        this.minimumTime = (this.minimumTime == -1) ? sensor.getRawMinimumTime() : (sensor.getRawMinimumTime() == -1) ? this.minimumTime : Math.min(this.minimumTime, sensor.getRawMinimumTime());
        this.maximumTime = (this.maximumTime == -1) ? sensor.getRawMaximumTime() : Math.max(this.maximumTime, sensor.getRawMaximumTime());
        this.totalHits += sensor.getHits();
        this.totalTime += sensor.getRawTotalTime();
        this.effectiveTime += sensor.getRawEffectiveTime();

    }

    /**
     * @see com.cyrinor.beehive.core.capi.performance.PerformanceSensor#getHits()
     */
    public long getHits() {
        return this.totalHits;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.performance.PerformanceSensor#getRawTotalTime()
     */
    public long getRawTotalTime() {
        return this.totalTime;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.performance.PerformanceSensor#getTotalTime()
     */
    public double getTotalTime() {
        // Nanoseconds to milliseconds, e.g. 2,500,000 ns gives 2.5.
        return this.totalTime / 1000000.0d;
    }

    /**
     * Returns the raw effective runtime, that is the runtime without exclusions
     * in nanoseconds.
     * @return the effective runtime in nanoseconds.
     */
    public long getRawEffectiveTime() {
        return this.effectiveTime;
    }

    /**
     * Returns the total runtime without the excluded runtime
     * in milliseconds.
     * @return the effective runtime in milliseconds.
     */
    public double getEffectiveTime() {
        return this.effectiveTime / 1000000.0d;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.performance.PerformanceSensor#getRawMinimumTime()
     */
    public long getRawMinimumTime() {
        return this.minimumTime;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.performance.PerformanceSensor#getMinimumTime()
     */
    public double getMinimumTime() {
        // While no hit has been recorded this gives -0.000001, from the -1 marker.
        return this.minimumTime / 1000000.0d;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.performance.PerformanceSensor#getRawMaximumTime()
     */
    public long getRawMaximumTime() {
        return this.maximumTime;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.performance.PerformanceSensor#getMaximumTime()
     */
    public double getMaximumTime() {
        return this.maximumTime / 1000000.0d;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.performance.PerformanceSensor#getAverageTime()
     */
    public double getAverageTime() {
        // The average is in milliseconds, e.g. 3,000,000 ns over 2 hits gives 1.5. With no hits it
        // returns the smallest negative double rather than 0.
        return (this.totalHits > 0) ? getTotalTime() / this.totalHits : -Double.MIN_VALUE;
    }

    /**
     * Resets all values in the sensor.
     */
    public synchronized void reset() {
        // Restores the "no hit yet" markers, so the next add sets min and max afresh.
        this.minimumTime = -1;
        this.maximumTime = -1;
        this.totalTime = 0;
        this.totalHits = 0;
        this.effectiveTime = 0;
    }

    /**
     * The key for the sensor. The key specifies the target of the sensor and the
     * type of measure.
     *
     * @return the key of the sensor.
     */
    public SensorKey getKey() {
        return this.key;
    }

    /**
     * The descriptive string.
     *
     * @return the descriptive string.
     */
    public String toString() {
        return getKey().toString();
    }
}
