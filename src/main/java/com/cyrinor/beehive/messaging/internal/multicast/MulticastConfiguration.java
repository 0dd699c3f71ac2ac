package com.cyrinor.beehive.messaging.internal.multicast;

import com.cyrinor.beehive.messaging.capi.MessagingException;

import java.net.InetAddress;

/**
 * Configuration of the multicast (UDP based) messaging.
 */
final class MulticastConfiguration
{

	// --------------------------------------------------------------------------
	// Private Fields
	// --------------------------------------------------------------------------

	/**
	 * Multicast address for multicast communication
	 */
	private InetAddress multicastAddress;

	/**
	 * Multicast port for multicast communication
	 */
	private int multicastPort;

	/**
	 * Multicast time to live for datagram packets
	 */
	private int multicastTimeToLive;

	/**
	 * Multicast interface for multicast communication
	 */
	private InetAddress multicastInterface;

	/**
	 * Number of threads which listen to Multicast activities
	 */
	private int multicastListenerThreads;

	/**
	 * Multicast receive buffer size
	 */
	private int multicastReceiveBufferSize;

	/**
	 * Multicast packet size
	 */
	private int multicastPacketSize;

	/**
	 * flag whether this multicast messenger (subscriber) will try to reconnect on disconnect of the
	 * messaging system
	 */
	private boolean reconnect;

	/**
	 * Reconnect delay in milliseconds.
	 */
	private int reconnectDelay;

	/**
	 * Reconnect retry attempts.
	 */
	private int reconnectAttempts;

	/**
	 * Flag whether to show send and receive information.
	 */
	private boolean showSendAndReceiveInfo;

	/**
	 * Reset all settings to their defaults.
	 */
	final void reset()
	{
		this.multicastAddress = null;
		this.multicastPort = 0;
		this.multicastTimeToLive = 0;
		this.multicastInterface = null;
		this.multicastListenerThreads = 0;
		this.multicastReceiveBufferSize = 0;
		this.multicastPacketSize = 0;
		this.reconnect = false;
		this.reconnectDelay = 0;
		this.reconnectAttempts = 0;
		this.showSendAndReceiveInfo = false;
	}

	/**
	 * @return the showSendAndReceiveInfo
	 */
	boolean isShowSendAndReceiveInfo()
	{
		return this.showSendAndReceiveInfo;
	}

	/**
	 * @param showSendAndReceiveInfo
	 *            the showSendAndReceiveInfo to set
	 */
	void setShowAndReceiveInfo(boolean showSendAndReceiveInfo)
	{
		this.showSendAndReceiveInfo = showSendAndReceiveInfo;
	}

	/**
	 * @return the multicastAddress
	 */
	InetAddress getMulticastAddress()
	{
		return this.multicastAddress;
	}

	/**
	 * @param multicastAddress
	 *            the multicastAddress to set
	 */
	void setMulticastAddress(InetAddress multicastAddress)
	{
		this.multicastAddress = multicastAddress;
	}

	/**
	 * @return the multicastPort
	 */
	int getMulticastPort()
	{
		return this.multicastPort;
	}

	/**
	 * @param multicastPort
	 *            the multicastPort to set
	 */
	void setMulticastPort(int multicastPort)
		throws MessagingException
	{
		// Verify the 'multicastPort' range is OK.
		if (multicastPort < 0 || multicastPort > 65535)
		{
			throw new MessagingException("'multicastPort' is lower than 0 or greater than 65535, check your configuration!");
		}

		this.multicastPort = multicastPort;
	}

	/**
	 * @return the multicastTimeToLive
	 */
	int getMulticastTimeToLive()
	{
		return this.multicastTimeToLive;
	}

	/**
	 * @param multicastTimeToLive
	 *            the multicastTimeToLive to set
	 */
	void setMulticastTimeToLive(int multicastTimeToLive)
		throws MessagingException
	{
		// Verify the 'multicastTimeToLive' range is OK.
		if (multicastTimeToLive < 0)
		{
			throw new MessagingException("'multicastTimeToLive' is negative, check your configuration!");
		}

		this.multicastTimeToLive = multicastTimeToLive;
	}

	/**
	 * @return the multicastInterface
	 */
	InetAddress getMulticastInterface()
	{
		return this.multicastInterface;
	}

	/**
	 * @param multicastInterface
	 *            the multicastInterface to set
	 */
	void setMulticastInterface(InetAddress multicastInterface)
	{
		this.multicastInterface = multicastInterface;
	}

	/**
	 * @return the multicastListenerThreads
	 */
	int getMulticastListenerThreads()
	{
		return this.multicastListenerThreads;
	}

	/**
	 * @param multicastListenerThreads
	 *            the multicastListenerThreads to set
	 */
	void setMulticastListenerThreads(int multicastListenerThreads)
		throws MessagingException
	{
		// Verify the 'multicastListenerThreads' range is OK.
		if (multicastListenerThreads < 1 || multicastListenerThreads > 127)
		{
			throw new MessagingException("'multicastListenerThreads' is lower than 1 or greater than 127, check your configuration!");
		}

		this.multicastListenerThreads = multicastListenerThreads;
	}

	/**
	 * @return the multicastReceiveBufferSize
	 */
	int getMulticastReceiveBufferSize()
	{
		return this.multicastReceiveBufferSize;
	}

	/**
	 * @param multicastReceiveBufferSize
	 *            the multicastReceiveBufferSize to set
	 */
	void setMulticastReceiveBufferSize(int multicastReceiveBufferSize)
		throws MessagingException
	{
		// Verify the 'multicastReceiveBufferSize' range is OK.
		if (multicastReceiveBufferSize < 1)
		{
			throw new MessagingException("'multicastReceiveBufferSize' is lower than 1, check your configuration!");
		}

		this.multicastReceiveBufferSize = multicastReceiveBufferSize;
	}

	/**
	 * @return the multicastPacketSize
	 */
	int getMulticastPacketSize()
	{
		return this.multicastPacketSize;
	}

	/**
	 * @param multicastPacketSize
	 *            the multicastPacketSize to set
	 */
	void setMulticastPacketSize(int multicastPacketSize)
		throws MessagingException
	{
		// Verify the 'multicastPacketSize' range is OK.
		if (multicastPacketSize < 1)
		{
			throw new MessagingException("'multicastPacketSize' is lower than 1, check your configuration!");
		}

		this.multicastPacketSize = multicastPacketSize;
	}

	/**
	 * Set whether the subscriber may try to reconnect.
	 */
	void setReconnect(boolean reconnect)
	{
		this.reconnect = reconnect;
	}

	/**
	 * Whether this instance tries to reconnect.
	 */
	boolean canReconnect()
	{
		return this.reconnect;
	}

	/**
	 * @param reconnectDelay
	 *            the reconnectDelay to set
	 */
	void setReconnectDelay(int reconnectDelay)
		throws MessagingException
	{
		// Verify the 'reconnectDelay' range is OK.
		if (reconnectDelay < 0)
		{
			throw new MessagingException("'reconnectDelay' is negative, check your configuration!");
		}

		this.reconnectDelay = reconnectDelay;
	}

	/**
	 * @return the reconnectDelay
	 */
	int getReconnectDelay()
	{
		return this.reconnectDelay;
	}

	/**
	 * @return the reconnectAttempts
	 */
	int getReconnectAttempts()
	{
		return this.reconnectAttempts;
	}

	/**
	 * @param reconnectAttempts
	 *            the reconnectAttempts to set
	 */
	void setReconnectAttempts(int reconnectAttempts)
	{
		this.reconnectAttempts = reconnectAttempts;
	}

	@Override
	public String toString()
	{
		return "MulticastConfiguration [multicastAddress=" + multicastAddress + ", multicastInterface=" + multicastInterface
			+ ", multicastListenerThreads=" + multicastListenerThreads + ", multicastPacketSize=" + multicastPacketSize
			+ ", multicastPort=" + multicastPort + ", multicastReceiveBufferSize=" + multicastReceiveBufferSize
			+ ", multicastTimeToLive=" + multicastTimeToLive + ", reconnect=" + reconnect + ", reconnectDelay="
			+ reconnectDelay + " ms, reconnectAttempts= " + reconnectAttempts + "]";
	}

}
