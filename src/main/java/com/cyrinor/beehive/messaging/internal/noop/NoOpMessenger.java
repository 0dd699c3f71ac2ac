/*
 * Implements the Messenger interface with methods that do nothing, so messages are dropped,
 * listeners are never stored or called, and calls need no particular order.
 */
package com.cyrinor.beehive.messaging.internal.noop;

import com.cyrinor.beehive.messaging.capi.MessageListener;
import com.cyrinor.beehive.messaging.capi.Messenger;
import com.cyrinor.beehive.messaging.capi.MessengerProperties;

import java.io.Serializable;

/**
 * Dummy messenger that performs no operations.
 *
 */
public class NoOpMessenger
	implements Messenger
{

	/**
	 * The message object is discarded without being checked, so a null argument is accepted.
	 */
	@Override
	public void sendMessage(final Serializable msgObject)
	{
		// no operation
	}

	@Override
	public void sendTextMessage(final String msgText)
	{
		// no operation
	}

	@Override
	public void registerListener(final MessageListener msgListener)
	{
		// no operation
	}

	@Override
	public void unregisterListener(final MessageListener msgListener)
	{
		// no operation
	}

	@Override
	public void initialize(final MessengerProperties messengerProperties)
	{
		// no operation
	}

	@Override
	public boolean isInitialized()
	{
		// Stays false even after initialize has been called.
		return false;
	}

	@Override
	public boolean isReleased()
	{
		// Stays false even after release has been called.
		return false;
	}

	@Override
	public void release()
	{
		// no operation
	}

}
