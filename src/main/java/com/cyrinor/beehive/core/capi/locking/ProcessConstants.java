package com.cyrinor.beehive.core.capi.locking;

/**
 * This interface holds the constants used by the process.
 *
 */
public interface ProcessConstants
{
    /**
     * Process has been created.
     */
    public static final String PROCESS_STATE_CREATED = "created";

    /**
     * Process is running.
     */
    public static final String PROCESS_STATE_RUN = "running";

    /**
     * Process has terminated unsuccessful.
     */
    public static final String PROCESS_STATE_FAILED = "failed";

    /**
     * Process has finished successfully.
     */

    public static final String PROCESS_STATE_FINISHED = "finished";
}
