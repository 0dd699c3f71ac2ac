package com.cyrinor.beehive.core.capi.locking;

/**
 * The ProgressMonitor interface provides methods for monitoring the progress of a process running.
 */
public interface ProgressMonitor
{
    /**
     * Returns the number of units of work necessary to complete this process.
     */
    int getProgressSize();

    /**
     * Sets the number of units of work necessary to complete this process.
     */
    void setProgressSize( int value );


    /**
     * Returns the number of units of work completed by the process.
     */
    int getProgressValue();

    /**
     * Sets the number of units of work completed by the process.
     */
    void setProgressValue( int value );
}
