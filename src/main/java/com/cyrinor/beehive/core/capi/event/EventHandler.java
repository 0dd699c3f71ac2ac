package com.cyrinor.beehive.core.capi.event;

import java.io.IOException;
import java.io.Serializable;

/**
 * The public interface EventHandler defines the methods needed for handling
 * an incoming event. There could be multiple handlers registered to an EventMgr.
 * In case of mulitple event handlers, the order of execution is not predictable.
 */
public interface EventHandler
{
    /**
     * This method is called by the EventMgr when a distributed event has been
     * received for the topic of this handler.
     * 
     * @param event the incoming event object
     * @param topic the topic of the incoming event
     * @throws IOException if the event handling fails due to technical errors
     */
    void handleEvent(Serializable event, String topic) throws IOException;
}
