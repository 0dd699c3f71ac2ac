package com.cyrinor.beehive.core.capi.process;

import com.cyrinor.beehive.core.capi.locking.Process;
import com.cyrinor.beehive.core.capi.process.concurrent.ConcurrentTask;
import com.cyrinor.beehive.core.capi.process.concurrent.ProcessThreadExecutor;

import java.util.concurrent.TimeUnit;

/**
 * Each process chain creates a process in a separate thread.
 */
public interface ProcessChainProcess extends Process, ConcurrentTask {

    /**
     * Return the pool instance, null if the chain case not initialized.
     *
     * @return
     *      The pool instance
     */
    ProcessThreadExecutor getPool();

    /**
     * Return the associated Process.
     *
     * @return
     *      The associated Process.
     */
    Process getProcess();

    /**
     * The fixed status to do a late status mask logic.
     *
     * @return
     *      The task status hardcoded defined as {@link ProcessConstants}
     */
    String getTaskStatus();
    void setTaskStatus(String value);
    /**
     * The Null flag records whether the task status is unset, separately from the string value.
     */
    boolean getTaskStatusNull();
    void setTaskStatusNull(boolean value);

    /**
     * The status mask as comma separated values.
     *
     * @return
     *      The masked task status hardcoded defined as {@link ProcessConstants}
     */
    String getMaskStatus();
    /**
     * Values are status names registered in ProcessConstants, e.g. "WARNING,FAILURE".
     * ProcessConstants.getStatus(String) turns that into the combined number 1|2 = 3.
     */
    void setMaskStatus(String value);
    boolean getMaskStatusNull();
    void setMaskStatusNull(boolean value);

    /**
     * Returns the timeout of this task element.
     *
     * @return
     *      The timeout of this task element as quantity.
     */
    long getTimeout();

    /**
     * Returns the time unit of this task element timeout.
     *
     * @return
     *      The time unit of this task element timeout.
     */
    TimeUnit getTimeoutUnit();

}
