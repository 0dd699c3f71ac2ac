/*
 * Forwards received synchronization events to the synchronization manager implementation;
 * sendSynchronizationEvent is left to subclasses, since this class does not implement it.
 */
package com.cyrinor.beehive.orm.capi.synchronization;

import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.internal.synchronization.SynchronizationEvent;
import com.cyrinor.beehive.orm.internal.synchronization.SynchronizationManagerImpl;

import java.io.IOException;
import java.io.Serializable;

/**
 * This class provides basic functionality for handling synchronization events.
 */
public abstract class AbstractSynchronizationEventHandler implements
		SynchronizationEventHandler {

	/**
	 * Set once in the constructor and never null afterwards.
	 */
	private SynchronizationManagerImpl syncManager;

	/**
	 * Construct a instance of {@link AbstractSynchronizationEventHandler}
	 * 
	 * @param syncManager The instance of the {@link SynchronizationManager}.
	 */
	public AbstractSynchronizationEventHandler(SynchronizationManager syncManager) {
		if (syncManager == null) {
			throw new ORMException("Synchronzation manager instance for event handler initialization is null.");
		}
		// The cast requires the internal SynchronizationManagerImpl, so any other
		// SynchronizationManager implementation fails here with ClassCastException.
		this.syncManager = (SynchronizationManagerImpl) syncManager;
	}

	/**
	 * @see com.cyrinor.beehive.orm.capi.synchronization.SynchronizationEventHandler#receiveSynchronizationEvent(java.io.Serializable)
	 */
	@Override
	public void receiveSynchronizationEvent(Serializable event)
			throws IOException {
		SynchronizationEvent syncEvent = null;
		
		// Payloads of any other type, including null, are ignored without error, so only
		// SynchronizationEvent instances reach handleEvent.
		if (event instanceof SynchronizationEvent) {
			syncEvent = (SynchronizationEvent) event;
			
			syncManager.handleEvent(syncEvent);
		}
	}
	
}
