package com.cyrinor.beehive.messaging.capi;

import java.io.Serializable;

/**
 * Defines receiver of objects or message text
 */
public interface MessageListener
{
    /**
     * Method called when a message is received.
     *
     * @param message The received message.
     *
     * @throws MessagingException When an error occurs during the message delivery.
     */
    void receiveMessage(final Serializable message) throws MessagingException;

    /**
     * Method called when a message is received.
     *
     * @param message The text of the received message.
     *
     * @throws MessagingException When an error occurs during the message delivery.
     */
    void receiveTextMessage(final String message) throws MessagingException;

}
