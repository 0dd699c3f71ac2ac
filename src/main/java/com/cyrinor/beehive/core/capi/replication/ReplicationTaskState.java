package com.cyrinor.beehive.core.capi.replication;

/**
 * State model interface for replication task states. 
 * 
 */
public interface ReplicationTaskState
{
    /**
     * Editing: The replication task is being created and has not been scheduled yet.  
     */
    public static final String EDITING = "EDITING";
    /**
     * Pending: The replication task is scheduled and valid.
     */
    public static final String PENDING = "PENDING";
    /**
     * Waiting: The replication task is scheduled, valid and has been selected as part of a replication process.    
     */
    public static final String WAITING = "WAITING";
    /**
     * Canceled: The replication task has been canceled.
     */
    public static final String CANCELED = "CANCELED";
    /**
     * Running: The replication task is running.
     */
    public static final String RUNNING = "RUNNING";
    /**
     * Publishing: The replicated content is being published.
     */
    public static final String PUBLISHING = "PUBLISHING";
    /**
     * PublicationFailed: The publication of the replicated content failed.
     */
    public static final String PUBLICATION_FAILED = "PUBLICATION_FAILED";
    /**
     * Completed: The replication task has completed successfully.
     */
    public static final String COMPLETED = "COMPLETED";
    /**
     * Failed: The replication task has completed unsuccessfully.
     */
    public static final String FAILED = "FAILED";
    /**
     * Transfering: The content for the replication is being transfered.
     */
    public static final String TRANSFERING = "TRANSFERING";
    /**
     * Transfered: The content for the replication has been transfered.
     */
    public static final String TRANSFERED = "TRANSFERED";
    /**
     * TransferFailed: The transfer failed.
     */
    public static final String TRANSFER_FAILED = "TRANSFER_FAILED";
    /**
     * Undoing: The undo of the replication is in progress.
     */
    public static final String UNDOING = "UNDOING";
    /**
     * Undone: The replication is undone.
     */
    public static final String UNDONE = "UNDONE";
    /**
     * UndoFailed: The undo of the replication failed.
     */
    public static final String UNDO_FAILED = "UNDO_FAILED";
}
