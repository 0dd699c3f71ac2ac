package com.cyrinor.beehive.core.capi.process;

import com.cyrinor.beehive.core.capi.locking.Process;

import java.util.concurrent.TimeUnit;

/**
 * A Process chain is an element of chain hierarchy.
 * Each process chain has a task hierarchy.
 */
public interface ProcessChain extends ProcessChainTask
{
    /**
     * Start execution of this chain.
     *
     * @param process
     *      If the chain will be executed in an existing process the instance of the
     *      process will be available here, else this parameter may be null.
     * @return
     *      The result status wrapped by {@link Integer}
     */
    Integer start(Process process);

    /**
     * Returns the pool size of the executor service.
     *
     * @return
     *      The current pool size.
     */
    int getThreadCorePoolSize();

    /**
     * Sets the pool size of the executor service.
     *
     * @param corePoolSize
     *      The new pool size.
     */
    void setThreadCorePoolSize(int corePoolSize);

    /**
     * Returns the maximum pool size of the executor service.
     *
     * @return
     *      The current maximum size.
     */
    int getThreadMaximumPoolSize();

    /**
     * Sets the maximum pool size of the executor service.
     *
     * @param maximumPoolSize
     *      The new maximum pool size.
     */
    void setThreadMaximumPoolSize(int maximumPoolSize);

    /**
     * Returns the time interval of available and not used threads for shutdown.
     *
     * @return
     *      The keep alive time as long.
     */
    long getThreadKeepAliveTime();

    /**
     * Sets the minimum interval for available and not used threads for shutdown.
     *
     * @param keepAliveTime
     *      The new keep alive time as long.
     */
    void setThreadKeepAliveTime(long keepAliveTime);

    /**
     * Returns the time unit of keep alive time.
     *
     * @return
     *      The time unit.
     */
    TimeUnit getThreadKeepAliveTimeUnit();

    /**
     * Sets the time unit of keep alive time.
     *
     * @param keepAliveTimeUnit
     *      The new time unit.
     */
    void setThreadKeepAliveTimeUnit(TimeUnit keepAliveTimeUnit);

    /**
     * Returns the task.
     *
     * @return
     *      The process task.
     */
    ProcessChainTask getTask();

    /**
     * Sets the task.
     *
     * @param task
     *      The new process task.
     */
    void setTask(ProcessChainTask task);
}
