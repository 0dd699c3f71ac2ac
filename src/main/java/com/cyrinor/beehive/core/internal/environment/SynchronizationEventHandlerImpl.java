package com.cyrinor.beehive.core.internal.environment;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.messaging.capi.MessageListener;
import com.cyrinor.beehive.messaging.capi.MessagingException;
import com.cyrinor.beehive.messaging.capi.Messenger;
import com.cyrinor.beehive.orm.capi.synchronization.AbstractSynchronizationEventHandler;
import com.cyrinor.beehive.orm.capi.synchronization.SynchronizationManager;

import java.io.IOException;
import java.io.Serializable;

/**
 * Implementation of an synchronization event handler using the Messaging framework.
 */
public class SynchronizationEventHandlerImpl extends AbstractSynchronizationEventHandler implements MessageListener
{
    /**
     * Used only for outgoing events; incoming ones arrive through receiveMessage.
     */
    private Messenger messenger;

    /**
     * Creates a new {@link SynchronizationEventHandlerImpl} instance for the
     * underlying {@link SynchronizationManager}.
     *
     * @param syncMgr
     *        the {@link SynchronizationManager} to use
     * @param messenger
     *        the {@link Messenger} used to send synchronization events
     */
    public SynchronizationEventHandlerImpl(final SynchronizationManager syncMgr, final Messenger messenger)
    {
        // The superclass holds the SynchronizationManager that receiveSynchronizationEvent works
        // with.
        super(syncMgr);
        this.messenger = messenger;
    }

    /**
     * Send a synchronization event through the messenger.
     *
     * @param event
     *        The synchronization event.
     */
    public void sendSynchronizationEvent(final Serializable event)
    {
        try
        {
            Logger.debug(this, "Sending synchronisation event.");
            // A send failure is logged and not rethrown, so the event is lost and the caller
            // continues.
            messenger.sendMessage(event);
        }
        catch (MessagingException e)
        {
            Logger.error(this, "Could not send cache synchronization event", e);
        }
    }

    /**
     * Handles messages sent to the remote cache synchronization queue.
     *
     * @param data        The serialized java object sent from the messenger (the message producer)
     * @exception MessagingException
     *        this MessagingException is thrown when a messaging error occurs
     *        while receiving or processing a message
     */
    @Override
    public void receiveMessage(Serializable data) throws MessagingException
    {
        try {
            // IOException is wrapped so that the messaging framework only ever sees
            // MessagingException for this handler.
            receiveSynchronizationEvent(data);
        } catch (IOException e) {
            throw new MessagingException("Event handler could not handle the event!", e);
        }
    }

    /**
     * Handles messages sent to the remote cache synchronization queue.
     *
     * @param text
     *        the text of a text message
     */
    public void receiveTextMessage(String text)
    {
        // no text handling
    }

}
