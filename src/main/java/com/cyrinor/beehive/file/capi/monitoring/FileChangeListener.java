package com.cyrinor.beehive.file.capi.monitoring;

/**
 * Listener that is notified about changes on a file directory.
 */
public interface FileChangeListener
{
    /**
     * Called if the file monitoring manager is asked to check, if a certain file or directory was changed.
     * 
     * @param event
     *            The event that comprises all necessary information about the change.
     */
    void onFileChanged(FileChangeEvent event);
}
