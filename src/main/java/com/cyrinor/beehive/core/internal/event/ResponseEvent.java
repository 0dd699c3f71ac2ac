package com.cyrinor.beehive.core.internal.event;

import com.cyrinor.beehive.core.internal.registration.ServerInformation;

import java.io.Serializable;

/**
 * The response from a server on a <code>SynchronizedEvent</code>.
 */
public class ResponseEvent implements Serializable
{
	// the info of this server
	private ServerInformation info;
	// the exception on the server
	private Throwable exception;
	// the id of the sync. event
	private String id;
	// the source of the sync event
	private String source;

	/**
	 * Create a new response event with a existing Synchronized event. 
	 * 
	 * @param event the corresponding sync event
	 */
	public ResponseEvent(SynchronizedEvent event)
	{
		// id and source are copied from the request so that the origin server can match the answer
		// to its waiting distribution list. Other servers ignore answers to requests they did not
		// start.
		this.id = event.getID();
		this.source = event.getSource();
	}

	/**
	 * The id of the Synchronized event.
	 * 
	 * @return the id
	 */
	public String getID()
	{
		return id;
	}

	/**
	 * Gets the source of the event
	 * 
	 * @return the source
	 */
	public String getSource()
	{
		return source;
	}

	/**
	 * The information about the responding application server.
	 * 
	 * @return the info
	 */
	public ServerInformation getRespondingAppServer()
	{
		return info;
	}

	/**
	 * Set the responding server
	 * 
	 * @param info the info
	 */
	public void setRespondingAppServer(ServerInformation info)
	{
		// Until this is set, getRespondingAppServer() returns null; the event manager sets it
		// before sending.
		this.info = info;
	}

	/**
	 * Returns a thrown exception on the server or <code>null</code>.
	 * 
	 * @return the exception
	 */
	public Throwable getException()
	{
		return exception;
	}

	/**
	 * Sets a thrown exception on the server
	 * 
	 * @param exc the exception
	 */
	public void setException(Throwable exc)
	{
		// The exception travels back with the response, so it must be serializable.
		this.exception = exc;
	}

	@Override
	public String toString()
	{
		return "ResponseEvent(" + id + ")";
	}
}
