package com.cyrinor.beehive.file.capi.monitoring;

import com.cyrinor.beehive.file.internal.monitoring.FileEventUtils;

import java.util.List;

/**
 * A filter for file change events that can be used to reduce the number of events to be fired.
 */
public interface FileChangeEventFilter
{

    /**
     * Default instance of a file change event filter.
     */
    static final FileChangeEventFilter DEFAULT = FileEventUtils.INSTANCE;
    
    /**
     * Filters events of the file monitoring manager. It may reduce the number of events by aggregating events and filtering
     * out irrelevant events. The input list of events is not modified but a new list is created and referenced by the return
     * value.
     * 
     * @param fileChangeEvents
     *            the list of the original file change events (not null) which are considered for filtering
     * @return a new list of {@link FileChangeEvent} containing a (perhaps) reduced set of events
     */
    List<FileChangeEvent> filterEvents(List<FileChangeEvent> fileChangeEvents);

}
