package com.cyrinor.beehive.core.capi.messenger;

/**
 * This class manages a pool of messengers
 *
 * Accessing instances must assume that the MessengerPool is responsible for implementing the connection pooling functionality.
 * Additionally there are messenger factories which are responsible for producing the connection depending on the implementation (protocol of the connection).
 */
public interface MessengerPool
{
	/**
	 * Get the messenger factory for this pool
	 * 
	 * @return The factory
	 */
	public MessengerFactory getMessengerFactory();
	
	/**
	 * checkout a messenger from the pool 
	 */
	public Messenger checkout() throws MessengerException;

	/**
	 * checkin a messenger into the pool
	 */
	public void checkin(Messenger messenger) throws MessengerException;

	/**
	 * drop a messenger
	 */
	public void drop(Messenger messenger) throws MessengerException;
	
	/**
	 * the pool ID
	 * 
	 * @return The ID
	 */
	public String getMessengerPoolID();
	
}
