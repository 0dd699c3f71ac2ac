package com.cyrinor.beehive.core.capi.replication;

/**
 * State model interface for replication process states.
 */
public interface ReplicationProcessState
{
    /**
     * Waiting: The replication process has been scheduled for replication.  
     */
    public static final String WAITING = "WAITING";
    /**
     * Canceled: The replication process has been canceled.
     */
    public static final String CANCELED = "CANCELED";
    /**
     * Running: The replication process is running.
     */
    public static final String RUNNING = "RUNNING";
    /**
     * Completed: The replication process has completed successfully.
     */
    public static final String COMPLETED = "COMPLETED";
    /**
     * Failed: The replication process has completed unsuccessfully.
     */
    public static final String FAILED = "FAILED";
}
