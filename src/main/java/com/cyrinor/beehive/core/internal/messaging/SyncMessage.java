package com.cyrinor.beehive.core.internal.messaging;

import com.cyrinor.beehive.core.capi.util.UUIDMgr;

import java.io.Serializable;

/**
 * A sync message is a serializable container object used for encapsulating
 * all messages that needs to be send between different application servers.
 */
public class SyncMessage implements Serializable
{

	private static final long serialVersionUID = 1L;

	private Serializable message;

	private final String messageID;

	/**
	 * Prevent construction of a sync message without a serializable message.
	 */
	private SyncMessage()
	{
		this.messageID = UUIDMgr.getInstance().createUUIDString();
	}

	/**
	 * Constructs a sync message around the given message.
	 * @param message the message that should be send to other servers
	 */
	public SyncMessage(Serializable message)
	{
		this();
		this.message = message;
	}

	/**
	 * Returns the message that should be send to other servers.
	 */
	public Serializable getMessage()
	{
		return message;
	}

	/**
	 * Returns the message unique identifier.
	 */
	public String getMessageID()
	{
		return messageID;
	}

	/** {@inheritDoc} */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder(getClass().getName());
		builder.append("[messageID=").append(messageID);
		builder.append(",originalMessage=").append(message).append("]");

		return builder.toString();
	}
}
