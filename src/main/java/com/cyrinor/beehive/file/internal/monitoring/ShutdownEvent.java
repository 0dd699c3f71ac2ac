package com.cyrinor.beehive.file.internal.monitoring;

/**
 * Special event class which is used to stop consuming events in on the event queue.
 */
class ShutdownEvent extends MonitorEvent
{
    public ShutdownEvent()
    {
        // No key and no event; the consumer recognises this event by its type and never fires it.
        super(null, null);
    }
}
