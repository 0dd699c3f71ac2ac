package com.cyrinor.beehive.core.internal.event;

import java.io.Serializable;

/**
 * Envelope for every event sent over the messenger. receiveMessage drops it when clusterId differs
 * from the local cluster or processId equals the local process.
 */
public class EventTransportMessage implements Serializable
{
	// the unique serial version ID
	private static final long serialVersionUID = 1L;
	
	private String channelId;
	private String clusterId;
	private String processId;
	/**
	 * The payload and everything it references must be serializable, or sending fails.
	 */
	private Serializable payload;

	/**
	 * Constructor to create a fully qualified event transport message.
	 * @param channelId the channel Id to distribute the message	
	 * @param clusterId the cluster id of the server creating the message
	 * @param processId the process id of the server creating the message
	 * @param payload the object to be transfered
	 */
	public EventTransportMessage(String channelId, String clusterId, String processId, Serializable payload)
	{
		super();
		
		this.channelId = channelId;
		this.clusterId = clusterId;
		this.processId = processId;
		this.payload = payload;
	}

	/**
	 * @return Returns the channelId.
	 */
	public String getChannelId()
	{
		return channelId;
	}

	/**
	 * @param channelId The channelId to set.
	 */
	public void setChannelId(String channelId)
	{
		this.channelId = channelId;
	}

	/**
	 * @return Returns the clusterId.
	 */
	public String getClusterId()
	{
		return clusterId;
	}

	/**
	 * @param clusterId The clusterId to set.
	 */
	public void setClusterId(String clusterId)
	{
		this.clusterId = clusterId;
	}

	/**
	 * @return Returns the processId.
	 */
	public String getProcessId()
	{
		return processId;
	}

	/**
	 * @param processId The processId to set.
	 */
	public void setProcessId(String processId)
	{
		this.processId = processId;
	}

	/**
	 * @return Returns the payload.
	 */
	public Serializable getPayload()
	{
		return payload;
	}

	/**
	 * @param payload The payload to set.
	 */
	public void setPayload(Serializable payload)
	{
		this.payload = payload;
	}
}
