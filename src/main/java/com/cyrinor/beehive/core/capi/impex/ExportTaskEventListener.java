package com.cyrinor.beehive.core.capi.impex;

/**
 * Listener interface which has to be implemented by classes who want to get status notifications of an export task.
 *
 */
public interface ExportTaskEventListener
{
    /**
     * Notification that an export task is running.
     *
     * @param event export task status information
     */
    void exportTaskProgress(ExportTaskEvent event);
}
