package com.cyrinor.beehive.orm.capi.monitoring;

import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.Manager;

import java.util.List;

/**
 * The <code>MonitoringManager</code> interface manages several
 * monitors to monitor the persistence behavior inside a JVM.
 * This feature of the ORM enables monitoring of the ORM behavior
 * during runtime by developer tools, application server monitors
 * or customer applications.
 * <br>
 * The <code>MonitoringManager</code> provides access to monitors
 * of all required areas in the persistent layer:
 * <ul>
 * <li>the persistent class (caching and database access)
 * <li>the transaction
 * <li>the JDBC
 * </ul>
 *
 * @see ClassMonitor
 * @see TransactionMonitor
 * @see ConnectionMonitor
 */
public interface MonitoringManager extends Manager
{
    /**
     * @return the transaction monitor
     */
    TransactionMonitor getTransactionMonitor();

    /**
     * @return the connection monitor
     */
    ConnectionMonitor getConnectionMonitor();

    /**
     * Gets a class specific monitor by ClassDescription.
     *
     * @param aClassDesc the ClassDescription
     * @return the corresponding ClassMonitor
     */
    ClassMonitor getClassMonitor(ClassDescription aClassDesc);

    /**
     * Gets all class specific monitors.
     *
     * @return a List of all ClassMonitors
     */
    List<ClassMonitor> getClassMonitors();

    /**
     * Resets all monitored values for all monitors.
     */
    void reset();
}
