package com.cyrinor.beehive.core.internal.event;

import com.cyrinor.beehive.core.capi.util.UUIDMgr;

import java.io.Serializable;

/**
 * This is a synchronized event which is submitted to the event managers
 * of all servers.
 */
public class SynchronizedEvent implements Serializable
{
	// the original event
	private final Serializable original;
	// the channel to submit the event
	private final String channel;
	// the generated id of the synchronized event
	private final String id;
	// the source (server ID) of the event
	private final String source;
	
	/**
	 * Create a new synchronized event which is a parasite to a original event
	 * send as message on the channel. The source should a information of the 
	 * transportation service.
	 * @param event the original event
	 * @param channel the channal to submit
	 * @param source information about the source of the event
	 */
	public SynchronizedEvent(Serializable event, String channel, String source)
	{
		// A fresh UUID for each instance. It keys the sender's distribution list and is copied
		// into every ResponseEvent.
		this.id = UUIDMgr.getInstance().createUUIDString();
		// The original event travels inside this wrapper and is handled on the receiving side
		// under the original channel, so it must be serializable.
		this.original = event;
		this.channel = channel;
		// The event manager passes its own server ID here; only the server with that ID processes
		// the responses.
		this.source = source;
	}
	
	/**
	 * The id is a unique UUID that identifies the SynchronizedEvent. 
	 * @return the id
	 */
	public String getID()
	{
		return this.id;
	}

	/**
	 * The source of the synchronized event. In most case the ServerID will be 
	 * used.
	 * @return the source
	 */
	public String getSource()
	{
		return source;
	}

	/**
	 * The original event
	 * @return the event
	 */
	public Serializable getOriginalEvent()
	{
		return this.original;
	}
	
	/**
	 * The channel of the original event.
	 * @return the channel
	 */
	public String getOriginalChannel()
	{
		return this.channel;
	}

	@Override
	public String toString()
	{
		return "SynchronizedEvent(" + id + ")";
	}
}
