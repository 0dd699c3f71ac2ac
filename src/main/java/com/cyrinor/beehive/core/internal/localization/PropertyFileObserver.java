package com.cyrinor.beehive.core.internal.localization;

import com.cyrinor.beehive.file.capi.monitoring.FileChangeListener;

import java.util.Collection;

/**
 * API for property file observers. This allows the implementation of specialized property file
 * readers.
 */
public interface PropertyFileObserver extends FileChangeListener
{

    /**
     * FileObservers have to deliver the directories for observing here.
     * 
     * @return The set of directories to observe.
     */
    public Collection<String> getFoldersToObserve();

}
