package com.cyrinor.beehive.core.internal.registration;

/**
 * Server status constants
 */
public interface ServerStatusConstants
{
    /**
     * Unknown
     */
    String UNKNOWN = "unknown"; //$NON-NLS-1$

    /**
     * Starting
     */
    String STARTING = "starting"; //$NON-NLS-1$

    /**
     * Running
     */
    String RUNNING = "running"; //$NON-NLS-1$

    /**
     * Stopping
     */
    String STOPPING = "stopping"; //$NON-NLS-1$

    /**
     * Stopped
     */
    String STOPPED = "stopped"; //$NON-NLS-1$

    /**
     * Terminated
     */
    String TERMINATED = "terminated"; //$NON-NLS-1$

    /**
     * Not responding
     */
    String NOT_RESPONDING = "not responding"; //$NON-NLS-1$


}
