package com.cyrinor.beehive.core.capi.messenger;

import com.cyrinor.beehive.core.capi.common.Manager;

/**
 * Hands out messengers by pool ID. A messenger taken with checkout goes back with checkin, or is
 * discarded with drop.
 */
public interface MessengerMgr extends Manager
{
	/**
	 * The Registry Name
	 */
	public static final String REGISTRY_NAME = "MessengerMgr";  //$NON-NLS-1$
	
	/**
	 * checkout a messenger from the pool 
	 */
	public Messenger checkout(String poolID) throws MessengerException;

	/**
	 * checkin a messenger into the pool
	 */
	public void checkin(Messenger messenger) throws MessengerException;

	/**
	 * drop a messenger
	 */
	public void drop(Messenger messenger) throws MessengerException;
	
	/**
	 * shutdown the messenger
	 * 
	 */
	public void shutdown() throws MessengerException;
}
