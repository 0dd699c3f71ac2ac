package com.cyrinor.beehive.core.capi.event;

import com.cyrinor.beehive.core.capi.common.Manager;

import java.io.IOException;
import java.io.Serializable;

/**
 * This interface is for distributed eventing.
 * With this interface it is possible to send an event to all server instances
 * in a cluster environment. 
 * <p>
 * This Manager can be used for distributing the invalidation of server cache in
 * a distributed environment.
 * 
 */
public interface EventMgr extends Manager
{
    /** fixed registry name */
    public static final String REGISTRY_NAME = "EventMgr";
    
    /**
     * Distributes the event to the registered event handlers.
     * 
     * @param event the event object to be distributed
     * @param topic the topic of the event
     * @throws IOException if the distribute fails because of technical errors
     */
    void distributeEvent(Serializable event, String topic) throws IOException;
    
    /**
     * This method is called to distribute the event sync to all other server
     * instances in a cluster context. This method waits
     * for the response of all other systems and throws an exception in case
     * of timeout.
     * 
     * @param event the event object to be distributed
     * @param topic the topic of the event
     * @param timeout the timeout for the sync event
     * @throws IOException if the distribute fails because of technical errors
     */
    void distributeSyncEvent(Serializable event, String topic, long timeout) throws IOException;
    
    /**
     * This method is called to distribute the event asynch to all other server
     * instances in a cluster context. This method does not wait on responses
     * of other servers.
     * 
     * @param event the event object to be distributed
     * @param topic the topic of the event
     * @throws IOException if the distribute fails because of technical errors
     */
    void distributeAsyncEvent(Serializable event, String topic) throws IOException;
    
    /**
     * Register an event handler for the topic.
     * In case of mulitple event handlers, the order of execution is not 
     * predictable.
     * 
     * @param handler the event handler
     * @param topic the topic of interest
     */
    void registerEventHandler(EventHandler handler, String topic);
    
    /**
     * Unregister a handler for the topic name.
     * 
     * @param handler the event handler to unregister
     * @param topic the topic of interest
     */
    void unregisterEventHandler(EventHandler handler, String topic);
}
