package com.cyrinor.beehive.emf.internal.loader;

import com.cyrinor.beehive.file.capi.monitoring.FileChangeEvent;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * Representation of a file loading / reloading event.
 */
class DelayedFileEvents implements Delayed
{
    /** The number of milliseconds the system should wait before a file change event is processed. */
    private static final int DELAY_BETWEEN_EVENTS_IN_MILLIS = 2000; // two seconds

    private final boolean poison;

    private final List<FileChangeEvent> eventList;

    /**
     * Cleared by addEvent and set by getDelay. The first getDelay after an add reports the full
     * two seconds, and the next one reports 0.
     */
    private boolean getDelayWithoutAdd = false;

    private boolean consumed = false;

    public DelayedFileEvents()
    {
        this(false);
    }

    /**
     * Initiate a new file change events. <br>
     * Poison can be used to mark a poison pill message.
     * 
     * @param poison if true this is a poison pill message.
     */
    public DelayedFileEvents(boolean poison)
    {
        eventList = new LinkedList<FileChangeEvent>();
        this.poison = poison;
    }

    public boolean isPoison()
    {
        return this.poison;
    }

    /**
     * Add new event to the group. Only possible as long as the group has not yet expired.
     * 
     * @param event the new file change event.
     * @return false if the new event cannot be added to the group since it has expired.
     */
    public synchronized boolean addEvent(FileChangeEvent event)
    {
        if(!consumed)
        {
            this.getDelayWithoutAdd = false;
            this.eventList.add(event);
            return true;
        }
        return false;
    }

    public synchronized List<FileChangeEvent> getEvents()
    {
        // Returns the internal list itself rather than a copy, so later adds are visible to the
        // caller.
        return this.eventList;
    }

    @Override
    public synchronized int compareTo(Delayed other)
    {
        long thisVal = this.getDelay(TimeUnit.MILLISECONDS);
        long anotherVal = other.getDelay(TimeUnit.MILLISECONDS);
        return (thisVal < anotherVal ? -1 : (thisVal == anotherVal ? 0 : 1));
    }

    @Override
    public synchronized long getDelay(TimeUnit unit)
    {
        long result = 0;
        if(!getDelayWithoutAdd)
        {
            // Example: with TimeUnit.SECONDS this converts 2000 ms to 2.
            result = unit.convert(DELAY_BETWEEN_EVENTS_IN_MILLIS, TimeUnit.MILLISECONDS);
        }
        this.getDelayWithoutAdd = true;
        // Once a zero delay is reported, the group counts as expired and addEvent rejects further
        // events, so a new group is needed.
        consumed = (result == 0);
        return result;
    }
}
