package com.cyrinor.beehive.messaging.capi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Customizable exception of the messaging framework, that allows to provide {@link MessageInfo}-Objects.
 */
public class MessagingException extends Exception
{
    /**
     * Keep unchanged so previously serialized instances stay readable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A collection of {@link MessageInfo} containing details to trace the corresponding messages that have been related to
     * the occurring exception
     */
    private Collection<MessageInfo> messageInfos = null;

    /**
     * Creates a new messaging exception without a special error cause provided.
     */
    public MessagingException()
    {
        super();
    }

    /**
     * Creates a new messaging exception without a special error cause provided.
     *
     * @param infos A collection of {@link MessageInfo} which gives more details about the message context of the exception
     */
    public MessagingException(Collection<MessageInfo> infos)
    {
        this();
        // The collection is stored as given, so later changes by the caller show up in
        // getMessageInfos and getMessage.
        this.messageInfos = infos;
    }

    /**
     * Creates a new messaging exception without a special error cause provided.
     *
     * @param errorMessage The error message
     */
    public MessagingException(String errorMessage)
    {
        super(errorMessage);
    }

    /**
     * Creates a new messaging exception without a special error cause provided.
     *
     * @param errorMessage The error message
     * @param infos A collection of {@link MessageInfo} which gives more details about the message context of the exception
     */
    public MessagingException(String errorMessage, Collection<MessageInfo> infos)
    {
        this(errorMessage);
        this.messageInfos = infos;
    }

    /**
     * Creates a new messaging exception without configurable error message e.g. to signal the error messages of the repository.
     *
     * @param errorMessage The error message
     * @param cause The cause of the exception
     */
    public MessagingException(String errorMessage, Throwable cause)
    {
        super(errorMessage, cause);
    }

    /**
     * Creates a new messaging exception without configurable error message e.g. to signal the error messages of the repository.
     *
     * @param errorMessage The error message
     * @param infos A collection of {@link MessageInfo} which gives more details about the message context of the exception
     * @param cause The cause of the exception
     */
    public MessagingException(String errorMessage, Collection<MessageInfo> infos, Throwable cause)
    {
        this(errorMessage, cause);
        this.messageInfos = infos;
    }

    /**
     * @return the messageInfos
     */
    public Collection<MessageInfo> getMessageInfos()
    {
        // Returns null, not an empty collection, when no infos were given.
        if (null == messageInfos)
        {
            return null;
        }
        // A read-only view; the underlying collection is still the caller's.
        return Collections.unmodifiableCollection(messageInfos);
    }

    /**
     * Set the messagingInfos.
     * @param messageInfos the messageInfos to set
     * @deprecated
     * use one of the constructors instead:
     * <ul>
     * 	<li>{@link MessagingException#MessagingException(String, Collection)}</li>
     * 	<li>{@link MessagingException#MessagingException(String, Collection, Throwable)}</li>
     * </ul>
     */
    @Deprecated
    public void setMessageInfos(Collection<MessageInfo> messageInfos)
    {
        // A non-serializable collection is copied into an ArrayList so the exception stays
        // serializable. Serializable ones and null are stored as given.
        if ((null != messageInfos) && !(messageInfos instanceof Serializable))
        {
            this.messageInfos = new ArrayList<>(messageInfos);
        }
        else
        {
            this.messageInfos = messageInfos;
        }
    }

    /**
     * @see java.lang.Throwable#getMessage()
     */
    @Override
    public String getMessage()
    {
        // Infos are appended without a separator. Example: "failed" plus one info gives "failed[a
        // > b:c]". A null message with no infos yields "", not null.
        String message = super.getMessage();
        StringBuilder messageBuffer = null;
        if (null == message)
        {
            messageBuffer = new StringBuilder();
        }
        else
        {
            messageBuffer = new StringBuilder(message);
        }
        if (messageInfos != null && !messageInfos.isEmpty())
        {
            // toString() is called by StringBuilder, if the object is not
            // of type String
            messageBuffer.append(messageInfos);
        }
        return messageBuffer.toString();
    }
}
