package com.cyrinor.beehive.messaging.capi;

import java.io.Serializable;

/**
 * This is a value object containing information that are provided to any occurring exception of type MessagingException. The
 * {@link MessageInfo}s should be formatted and protocolled.
 *
 */
public class MessageInfo implements Serializable
{
    /**
     * Keep unchanged so previously serialized instances stay readable.
     */
    private static final long serialVersionUID = 1145236563712264027L;
    private String sender = null;
    private String recipient = null;
    private String description = null;

    /**
     * Creates a new message info.
     *
     * @param sender 	The sender of the corresponding message.
     * @param recipient 	The recipient of the corresponding message.
     * @param description 	A description that characterizes the message in a user-friendly manner.
     */
    public MessageInfo(String sender, String recipient, String description)
    {
        this.sender = sender;
        this.recipient = recipient;
        this.description = description;
    }

    /**
     * @return the sender
     */
    public String getSender()
    {
        return sender;
    }

    /**
     * @return the recipient
     */
    public String getRecipient()
    {
        return recipient;
    }

    /**
     * @return the description of the message
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * @return A human-readable string representation of the message info
     */
    @Override
    public String toString()
    {
        // Null fields print as "null". Example: sender "a", recipient "b", description "c" gives
        // "a > b:c".
        return sender + " > " + recipient + ":" + description;
    }

}
