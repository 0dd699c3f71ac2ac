package com.cyrinor.beehive.file.capi.monitoring;

import java.io.File;

/**
 * Provides mechanism to add listeners that are notified if changes on a file directory are detected.
 */
public interface FileMonitoringManager
{

    /**
     * Adds a listener that is notified be the event about changes of one single file on a certain file directory.
     * 
     * @param fileDirectory
     *            the path to a file directory that should be monitored
     * @param listener
     *            the listener that should be notified on changes. The same listener can be used for different files and
     *            File directories
     * @throws FileMonitoringException
     *             if, for example, the listener was registered before for the same directory
     */
    void addFileChangeListener(File fileDirectory, FileChangeListener listener) throws FileMonitoringException;

    /**
     * Adds a listener that is notified be the event about changes of one single file on a certain file directory.
     * 
     * @param fileDirectory
     *            the path to a file directory that should be monitored
     *            <p>
     * @param recursive
     *            if <code>true</code> listener will be notified about changes of the root directory and its subdirectories,
     *            if <code>false</code> only root directory changes will be noticed; <span style="font-weight:bold">Note: </span>
     *            It is possible by feature <code>SPI file system provider capabilities</code> (
     *            {@link watchCapabilities()} and {@link modifierTypes}), that this is not supported by the file system.
     *            </p>
     * @param listener
     *            the listener that should be notified on changes. The same listener can be used for different files and
     *            File directories
     * @throws FileMonitoringException
     *             if, for example, the listener was registered before for the same directory
     */
    void addFileChangeListener(File fileDirectory, FileChangeListener listener, boolean recursive)
                    throws FileMonitoringException;

    /**
     * Removes a listener from the list of listeners. If the listener was not registered, this method will do nothing.
     * 
     * @param listener
     *            the listener that should be removed from the list of listeners that are notified about file changes
     */
    void removeFileChangeListener(FileChangeListener listener);

    /**
     * Removes a listener for a certain file directory from the list of listeners. If the file or the listener was not registered,
     * this method will do nothing. <br>
     * <span style="font-weight:bold">Note: </span> If a listener was registered with {@code addFileChangeListener} and
     * parameter {@code recursive} set to <code>true</code>, the listener will be removed also if this method is called with
     * {@code recursive} set to <code>false</code>.
     * <p>
     * 
     * @param fileDirectory
     *            the path to a file directory that should be removed from monitoring. If it was not registered before, this
     *            method will do nothing
     * @param listener
     *            the listener that should be removed
     * @throws FileMonitoringException
     *             if, for example, the listener was registered before for the same directory
     */
    void removeFileChangeListener(File fileDirectory, FileChangeListener listener) throws FileMonitoringException;
    
    /**
     * Removes a listener for a certain file directory from the list of listeners. If the file or the listener was not registered
     * with the same value of {@code recursive} parameter, then this method will do nothing. 
     *  
     * <br>
     * @see {@link FileMonitoringManager#addFileChangeListener(File, FileChangeListener, boolean)
     * 
     * @param fileDirectory
     *            the path to a file directory that should be removed from monitoring. If it was not registered before, this
     *            method will do nothing
     * @param listener
     *            the listener that should be removed
     * @param recursive
     *            if <code>true</code> listener will be notified about changes of the root directory and its subdirectories,
     *            if <code>false</code> only root directory changes will be noticed; <span style="font-weight:bold">Note: </span>
     *            It is possible by feature <code>SPI file system provider capabilities</code> (
     *            {@link watchCapabilities()} and {@link modifierTypes}), that this is not supported by the file system.
     *            </p>
     * @throws FileMonitoringException
     *             if, for example, the listener was registered before for the same directory
     */    
    void removeFileChangeListener(File fileDirectory, FileChangeListener listener, boolean recursive)
                    throws FileMonitoringException;
}
