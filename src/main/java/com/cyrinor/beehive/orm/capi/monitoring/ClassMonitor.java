package com.cyrinor.beehive.orm.capi.monitoring;

import com.cyrinor.beehive.orm.capi.description.ClassDescription;

/**
 * The <code>ClassMonitor</code> interface defines a class specific set of
 * statistics for the <code>MonitoringManager</code>.
 *
 * @see MonitoringManager
 */
public interface ClassMonitor extends Monitor
{
    /**
     * Returns the monitored <code>ClassDescription</code>.
     *
     * @return the <code>ClassDescription</code>
     */
    ClassDescription getClassDescription();


    /**
     * @return the count value
     */
    long getCacheCount();

    /**
     * @return the count value
     */
    long getLoadedCount();

    /**
     * @return the count value
     */
    long getCacheReadCount();

    /**
     * @return the count value
     */
    long getCacheMissCount();

    /**
     * @return the count value
     */
    long getCacheHitCount();

    /**
     * @return the ratio value
     */
    float getCacheHitRatio();


    /**
     * @return the count value
     */
    long getDatabaseReadCount();

    /**
     * @return the count value
     */
    long getDatabaseMissCount();

    /**
     * @return the count value
     */
    long getDatabaseHitCount();

    /**
     * @return the ratio value
     */
    float getDatabaseHitRatio();

}
