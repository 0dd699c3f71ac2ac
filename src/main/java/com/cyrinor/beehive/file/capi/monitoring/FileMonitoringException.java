/*
 * Checked exception declared by the monitoring manager's listener add and remove methods, carrying
 * a message and optionally the underlying cause.
 */
package com.cyrinor.beehive.file.capi.monitoring;

public class FileMonitoringException extends Exception
{

    /**
     * Serial Version ID
     */
    private static final long serialVersionUID = 1L;

    public FileMonitoringException(String message, Throwable cause)
    {
        super(message, cause);
    }
    
    public FileMonitoringException(String message)
    {
        super(message);
    }
}
