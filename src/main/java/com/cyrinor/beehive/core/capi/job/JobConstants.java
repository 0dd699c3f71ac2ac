package com.cyrinor.beehive.core.capi.job;

/**
 * Job status constants.
 * 
 */
public interface JobConstants
{

    /**
     * state READY: job is ready for a new execution.
     */
    int READY = 0;

    /**
     * state RUNNING: job is currently running
     */
    int RUNNING = 1;

    /**
     * state PENDING: job waits for another job to finish
     */
    int PENDING = 2;

    /**
     * state DISABLED: job is disabled
     */
    int DISABLED = 3;

}
