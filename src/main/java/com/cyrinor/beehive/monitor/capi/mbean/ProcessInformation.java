package com.cyrinor.beehive.monitor.capi.mbean;

import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.core.internal.registration.ServerInformation;
import com.cyrinor.beehive.runtime.internal.util.SystemUtils;

import java.util.Date;

/**
 * This class implements the MBean that provides access to the operating system process
 * information.
 */
public class ProcessInformation implements ProcessInformationMBean
{
    /**
     * Gives the name of the server, the PID belongs to.
     *
     * @return The servers name
     */
    public String getServerName()
    {
        return getServerInformation().getName();
    }

    /**
     * Gives the name of the host on which the server PID is running
     *
     * @return The hostname
     */
    public String getHost()
    {
        return getServerInformation().getHost();
    }

    /**
     * Returns the port the server PID is listening
     *
     * @return The port of the server
     */
    public int getPort()
    {
        return getServerInformation().getPort();
    }

    /**
     * Returns the Installation ID.
     *
     * @return The InstallationID of the server
     */
    public String getInstallationID()
    {
        return getServerInformation().getInstallationID();
    }

    /**
     * Returns the PID
     *
     * @return The PID
     */
    public long getPID()
    {
        return SystemUtils.getProcessId();
    }

    /**
     * Gives the date, when the PID was started
     *
     * @return The date when PID was started
     */
    public Date getStartDate()
    {
        return getServerInformation().getStartDate();
    }

    /**
     * Returns the currently used CPU in percent
     *
     * @return The used CPU in percent
     */
    public int getCpuUsage()
    {
        // Passes this JVM's own process id, so the figure covers the whole server process.
        return SystemUtils.getCpuUsage(getPID());
    }

    /**
     * Gives the amount of heap memory used (JVM) by PID in percent of the total heap size
     *
     * @return The heap memory used by PID in percent of the current total heap size
     */
    public int getHeapUsage()
    {
        // Both operands are whole megabytes, so the percentage is truncated. For example, 300 MB
        // used of 512 MB total gives 30000 / 512 = 58. A total below 1 MB makes the divisor 0, and
        // the long division throws ArithmeticException.
        return (int) (getVMSize() * 100 / getTotalMemory());
    }

    /**
     * Returns the number of threads, PID is using
     *
     * @return The number of threads used by PID
     */
    public int getNumberOfThreads()
    {
        return SystemUtils.getNumberOfThreads(getPID());
    }

    /**
     * Returns the amount of memory used (real resident memory) by PID (in MBs)
     *
     * @return The memory (real resident memory) used by PID
     */
    public long getMemoryUsage()
    {
        // Two integer divisions by 1024 turn bytes into whole megabytes and drop the remainder, so
        // 1,572,864 bytes gives 1.
        return (SystemUtils.getInMemorySize(getPID()) / 1024) / 1024;
    }

    /**
     * Give the total memory currently available to the JVM (in MBs)
     *
     * @return The memory currently available to the JVM
     */
    public long getTotalMemory()
    {
        // Truncated to whole megabytes, like every memory figure of this MBean.
        return Runtime.getRuntime().totalMemory() / 1024 / 1024;
    }

    /**
     * Returns the free memory available to the JVM (in MBs)
     *
     * @return The free memory available to the JVM
     */
    public long getFreeMemory()
    {
        return Runtime.getRuntime().freeMemory() / 1024 / 1024;
    }

    /**
     * Returns the amount of memory in the JVM, currently used by Beehive (in MBs)
     *
     * @return The amount of memory in the JVM, currently by Beehive
     */
    public long getVMSize()
    {
        // Uses two separately truncated runtime reads. The result can differ from the exact used
        // heap by up to one megabyte, and the heap may change between the reads.
        return getTotalMemory() - getFreeMemory();
    }

    /**
     * Gives the name of the cluster, the server PID belongs to
     *
     * @return The name of the cluster, the server PID belongs to
     */
    public String getClusterID()
    {
        return getServerEnvironment().getClusterID();
    }

    /**
     * Returns a comma-separated string of names of the server groups, the server is assigned to.
     *
     * @return Returns a comma-separated string of names of the server groups, the server is assigned to.
     */
    public String getAssignedServerGroups()
    {
        return getServerInformation().getServerGroups();
    }

    private ServerEnvironment getServerEnvironment()
    {
        return ServerEnvironment.getInstance();
    }

    /**
     * Server attributes are read from the environment singleton on every call. Nothing is cached
     * in this MBean.
     */
    private ServerInformation getServerInformation()
    {
        return getServerEnvironment().getServerInfo();
    }
}
