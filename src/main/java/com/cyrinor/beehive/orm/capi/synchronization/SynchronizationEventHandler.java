package com.cyrinor.beehive.orm.capi.synchronization;

import java.io.IOException;
import java.io.Serializable;

/**
 * The SynchronizationEventHandler is the interface 
 * that must be implemented by each synchronization 
 * event handler implementation.
 */
public interface SynchronizationEventHandler {

	/**
	 * Send a {@link SynchronizationEvent} object
	 * to the provided communication service.
	 * 
	 * @param event The {@link SynchronizationEvent} to send.
	 */
	public void sendSynchronizationEvent(Serializable event);
	
	/**
	 * Handle a received {@link SynchronizationEvent}.
	 * 
	 * @param event The received {@link SynchronizationEvent}.
	 */
	public void receiveSynchronizationEvent(Serializable event) throws IOException;
}
