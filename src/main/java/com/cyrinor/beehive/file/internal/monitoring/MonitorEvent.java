package com.cyrinor.beehive.file.internal.monitoring;

import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;

/**
 * The monitor event class holds a {@link WatchEvent} together with its {@link WatchKey}.
 */
public class MonitorEvent
{
    /**
     * Both fields are null for a ShutdownEvent.
     */
    private WatchKey watchKey;
    private WatchEvent<?> event;
    
    /**
     * Creates a new file monitor event. The event object keeps internally the {@link WatchEvent} and the
     * corresponding {@link WatchKey}.
     * 
     * @param watchKey
     *            the watch key the event refers to
     * @param event
     *            the event the watch key was signalled with
     */
    public MonitorEvent(WatchKey watchKey, WatchEvent<?> event)
    {
        this.watchKey = watchKey;
        this.event = event;
    }
    
    /**
     * @return the watch key the event relates to
     */
    public WatchKey getWatchKey()
    {
        return watchKey;
    }
    
    /**
     * @return the event the watch service correlated to the corresponding pattern (indicated by the WatchKey)
     */
    public WatchEvent<?> getEvent()
    {
        // Its context() is a path relative to the directory of the watch key.
        return event;
    }
}
