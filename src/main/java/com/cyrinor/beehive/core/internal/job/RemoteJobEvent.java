package com.cyrinor.beehive.core.internal.job;

import java.io.Serializable;

/**
 * Interface for to transport serialized events in a remote environment.
 * Especially in use if an application server environment is used.
 */

public interface RemoteJobEvent extends Serializable
{
    /**
     * Get the name of the event channel for this event.
     * 
     * @return the name of the event channel.
     */
    String getChannelName();

    /**
     * Receive an serialized event. This method is in general not called.
     * It's just for internal use.
     * 
     * @param anEvent
     *            the received serialized Event.
     */
    void receive(Serializable anEvent);

    /**
     * Set the UUID to prevent "self" event duplication.
     * 
     * @param aUUID
     *            the UUID of the event sender.
     */
    void setUUID(String aUUID);

    /**
     * Get the UUID of the sender.
     * 
     * @return the UUI of the sender
     */
    String getUUID();

}
