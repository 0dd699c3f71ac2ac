package com.cyrinor.beehive.monitor.capi.mbean;

import java.util.Date;

/**
 * This interface is an JMX complient interface for a MBean holding the various properties of
 * the Systems operating system PID.
 */
public interface ProcessInformationMBean
{
    /**
     * Gives the name of the server, the PID belongs to.
     *
     * @return The servers name
     */
    public String getServerName();

    /**
     * Gives the name of the host on which the PID of server is running
     *
     * @return The hostname
     */
    public String getHost();

    /**
     * Returns the port the PID of server is listening
     *
     * @return The port of the server
     */
    public int getPort();

    /**
     * Returns the Installation ID.
     *
     * @return The InstallationID of the server
     */
    public String getInstallationID();

    /**
     * Returns the PID.
     *
     * @return The PID
     */
    public long getPID();

    /**
     * Gives the date, when the PID was started
     *
     * @return The date when PID was started
     */
    public Date getStartDate();

    /**
     * Returns the currently used CPU in percent
     *
     * @return The used CPU in percent
     */
    public int getCpuUsage();

    /**
     * Gives the amount of heap memory used (JVM) by the PID in percent of the total heap size
     *
     * @return The heap memory used by PID in percent of the current total heap size
     */
    public int getHeapUsage();

    /**
     * Returns the number of threads, server PID is using
     *
     * @return The number of threads used by server PID
     */
    public int getNumberOfThreads();

    /**
     * Returns the amount of memory used (real resident memory) by PID (in MBs)
     *
     * @return The memory (real resident memory) used by server PID
     */
    public long getMemoryUsage();

    /**
     * Give the total memory currently available to the JVM (in MBs)
     *
     * @return The memory currently available to the JVM
     */
    public long getTotalMemory();

    /**
     * Returns the free memory available to the JVM (in MBs)
     *
     * @return The free memory available to the JVM
     */
    public long getFreeMemory();

    /**
     * Returns the amount of memory in the JVM, currently used by PID (in MBs)
     *
     * @return The amount of memory in the JVM, currently used server PID
     */
    public long getVMSize();

    /**
     * Gives the name of the cluster, the PID belongs to
     *
     * @return The name of the cluster, the PID belongs to
     */
    public String getClusterID();

    /**
     * Returns a comma-separated string of names of the server groups,
     * the PID (server) is assigned to.
     *
     * @return Returns a comma-separated string of names of the
     *         server groups, the PID (server) is assigned to.
     */
    public String getAssignedServerGroups();
}
