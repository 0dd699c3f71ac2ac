package com.cyrinor.beehive.orm.capi.monitoring;

/**
 * The <code>ConnectionMonitor</code> interface defines an interface
 * for the connection handling statistics provided by the
 * <code>MonitoringManager</code>.
 *
 * @see MonitoringManager
 */
public interface ConnectionMonitor extends Monitor
{
    /**
     * @return the count value
     */
    int getActiveConnectionCount();

    /**
     * @return the count value
     */
    int getAvailableConnectionCount();
}
