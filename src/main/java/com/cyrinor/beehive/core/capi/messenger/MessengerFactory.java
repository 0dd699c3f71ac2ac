package com.cyrinor.beehive.core.capi.messenger;

/**
 * A factory to produce messenger instances - depending on the protocol
 */
public interface MessengerFactory
{
	/**
	 * Creates a messenger
	 */
	public Messenger createMessenger() throws MessengerException;

	/**
	 * removes a messenger
	 */
	public void removeMessenger(Messenger messenger) throws MessengerException;

	/**
	 * initialize this factory
	 */
	public void initialize(String propertyBase) throws MessengerException;

	/**
	 * shutdown the factory
	 */
	public void shutdown() throws MessengerException;

	/**
	 * returns the property base
	 */
	public String getPropertyBase();
	
	/**
	 * get message producer time to live
	 * 
	 */
	public long getMessageProducerTTL();

	/**
	 * get message producer priority
	 */
	public int getMessageProducerPriority();
	
	/**
	 * get message consumer max wait time
	 *
	 */
	public long getMessageConsumerTimeout();
}
