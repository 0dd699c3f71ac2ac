package com.cyrinor.beehive.messaging.capi;

import java.io.Serializable;

/**
 * Represents the messenger. Other parts shall only access messages through this class. To use it create the desired
 * implementation and initialize it with {@link MessengerProvider} by sending the properties.
 */
public interface Messenger
{

    /**
     * @return Returns the state of the initialization (TRUE = is initialized, FALSE = NOT initialized).The state will be
     * 			also TRUE if the initialization failed with an exception.
     */
    boolean isInitialized();

    /**
     * @return Returns the state of the release (TRUE = is released, FALSE = NOT released).
     */
    boolean isReleased();

    /**
     * Initialize the messenger with the given properties.
     * @param properties The properties for the messenger.
     * @throws NullPointerException When the properties is null.
     * @throws MessagingException When there are problems related to messaging occur.
     */
    void initialize(MessengerProperties properties) throws NullPointerException, MessagingException;

    /** Releases the messengers resources. */
    void release();

    /**
     * This method adds a listener for incoming messages.
     * @param messageListener The listener.
     */
    void registerListener(final MessageListener messageListener);

    /**
     * This method removes a listener from the receive list.
     * @param messageListener The listener that should be removed.
     */
    void unregisterListener(final MessageListener messageListener);

    /**
     * Send a serializable object to the internal channel.
     *
     * @param message	The object that was posted.
     * @throws MessagingException When there are problems related to messaging occur.
     */
    void sendMessage(final Serializable message) throws MessagingException;

    /**
     * Send a text message to the internal channel.
     *
     * @param message	The text that was posted.
     * @throws MessagingException When there are problems related to messaging occur.
     */
    void sendTextMessage(final String message) throws MessagingException;

}
