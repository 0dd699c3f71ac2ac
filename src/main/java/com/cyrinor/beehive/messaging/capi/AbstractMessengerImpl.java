package com.cyrinor.beehive.messaging.capi;

import java.io.Serializable;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is a bridge class to support the new {@link Messenger} implementation based on {@link MessengerProperties}.<br>
 * The bridge passes the {@link MessengerProperties} the old interface methods without changes.
 */
@Deprecated
public abstract class AbstractMessengerImpl implements Messenger
{

    /**
     * Copy-on-write, so deliverMessage walks a snapshot while listeners are added or removed.
     */
    protected final CopyOnWriteArrayList<MessageListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * The logger instance.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Protected empty constructor that can be used by classes that extend this
     * class.
     */
    protected AbstractMessengerImpl() { }

    // bridge implementation start
    @Override
    public boolean isInitialized()
    {
        // The bridge always reports not initialized and not released, whatever the subclass does.
        return false;
    }

    @Override
    public boolean isReleased()
    {
        return false;
    }

    @Override
    public final void initialize(MessengerProperties properties) throws NullPointerException, MessagingException
    {
        // Keys are passed with the channel prefix stripped, e.g. "cache.url" becomes "url". A null
        // argument throws NullPointerException here.
        initialize(properties.getOriginalProperties(true));
    }
    // bridge implementation end

    /**
     * Initialize the messenger with the given properties.
     *
     * @param properties	The properties needed to initialize the messenger.
     *
     * @throws MessagingException
     * 			Given when problems related to messaging occur.
     */
    @Deprecated
    protected abstract void initialize(Properties properties) throws MessagingException;

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.messaging.capi.Messenger#registerListener(com.cyrinor.beehive.messaging.capi.MessageListener)
     */
    @Override
    public void registerListener(final MessageListener messageListener)
    {
        if (messageListener == null)
        {
            return;
        }

        listeners.addIfAbsent(messageListener);
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.messaging.capi.Messenger#unregisterListener(com.cyrinor.beehive.messaging.capi.MessageListener)
     */
    @Override
    public void unregisterListener(final MessageListener messageListener)
    {
        if (messageListener == null)
        {
            return;
        }

        listeners.remove(messageListener);
    }

    /**
     * Deliver a message to all current listeners.
     *
     * @param message	The message that shall be posted to all listeners.
     */
    public void deliverMessage(Serializable message)
    {
        // Unlike AbstractMessenger, there is no initialized check; messages are delivered whenever
        // this is called.
        if (message == null)
        {
            return;
        }

        for (MessageListener listener : listeners)
        {
            // Only MessagingException is caught per listener. A runtime exception stops delivery
            // to the rest.
            try
            {
                if (message instanceof String)
                {
                    listener.receiveTextMessage((String) message);
                }
                else
                {
                    listener.receiveMessage(message);
                }
            }
            catch (MessagingException e)
            {
                logger.error("Could not deliver message to MessageListener!", e);
            }
        }
    }
}
