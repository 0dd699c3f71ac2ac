package com.cyrinor.beehive.messaging.capi;

import com.cyrinor.beehive.messaging.internal.noop.NoOpMessenger;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.LoggerFactory;

/**
 * The provider for the messenger.
 */
public class MessengerProvider
{
    /**
     * Eagerly created singleton shared by all callers.
     */
    private static final MessengerProvider INSTANCE = new MessengerProvider();

    /**
     * Plain HashMap; every access goes through synchronized methods of this instance.
     */
    private final Map<String, Messenger> messengers = new HashMap<>();

    /**
     * Provides the instance of this singleton.
     *
     * @return The instance
     */
    public static MessengerProvider getInstance()
    {
        return INSTANCE;
    }

    /**
     * Retrieve a messenger for specific channel.
     *
     * @param channelName The name of the channel
     * @return The messenger
     */
    public synchronized Messenger getMessenger(String channelName)
    {
        return messengers.get(channelName);
    }

    /**
     * Creates a messenger for a specific channel and initializes it with the given properties.
     *
     * @param channelName The name of the channel
     * @param properties The properties for the messenger.
     * @return The messenger
     * @throws MessagingException When a messenger for the channel already exists or an error occurs during messenger
     *             creation or initialization
     */
    public synchronized Messenger createMessenger(String channelName, final Properties properties) throws MessagingException
    {
        // One messenger per channel name, counting NoOp messengers as well.
        if (getMessenger(channelName) != null)
        {
            throw new MessagingException("A messenger for the channel '" + channelName + "' has already been created.");
        }

        LoggerFactory.getLogger(getClass()).debug("Creating messenger for channel '{}'", channelName);

        // Created and initialized before registration, so if initialize throws no entry is added
        // and the channel can be created again.
        Messenger messenger = createMessengerInstance(channelName,properties);
        messengers.put(channelName, messenger);

        return messenger;
    }

    /**
     * Retrieve a NoOpMessenger for a specific channel.
     * @param channelName The name of the channel
     * @return The NoOpMessenger
     */
    public synchronized Messenger createNoOpMessenger(String channelName)
    {
        if (getMessenger(channelName) != null)
        {
        	// Throws IllegalStateException here, whereas createMessenger throws MessagingException
        	// for the same case.
        	throw new IllegalStateException("A messegner for the channel '" + channelName + "' has already been created.");
        }

        LoggerFactory.getLogger(getClass()).debug("Creating NoOpMessenger for channel '{}'", channelName);

        Messenger messenger = new NoOpMessenger();
        messengers.put(channelName, messenger);

        return messenger;
    }

    /**
     * Releases a messenger and removes it from the list of messengers.
     *
     * @param messenger The messenger.
     */
    public synchronized void releaseMessenger(Messenger messenger)
    {
    	// Released even when not registered. The lookup below compares with equals.
    	messenger.release();
        for (Map.Entry<String, Messenger> e : messengers.entrySet())
        {
            if (messenger.equals(e.getValue()))
            {
                LoggerFactory.getLogger(getClass()).debug("Messenger for channel '{}' has been closed.", e.getKey());
                // Returning right after the removal keeps the loop from continuing over a modified
                // map.
                messengers.remove(e.getKey());
                return;
            }
        }
    }

    /**
     * Creates an instance of the messenger defined in the contained properties.
     *
     * @param channelName The name of the channel
     * @param properties The properties for the messenger
     * @return The instance of the messenger
     * @throws MessagingException  When an error occurs during messenger instantiating or initialization
     */
    protected Messenger createMessengerInstance(String channelName, Properties properties) throws MessagingException
    {
        // The key is built from the channel name as passed, e.g. "cache.messengerClass".
        String messengerClass = properties.getProperty(channelName + ".messengerClass");
        if (messengerClass == null)
        {
            throw new MessagingException("Unable to create messenger. No value for property '" + channelName + ".messengerClass' found.");
        }

        Messenger messenger = instantiateMessenger(messengerClass);
        MessengerProperties messengerProperties = new MessengerProperties(channelName, properties);
        messenger.initialize(messengerProperties);
        return messenger;
    }

    /**
     * Creates an instance of the messenger class with the given name.
     *
     * @param className The name of the messenger class.
     * @return The instance of the messenger
     * @throws MessagingException  When an error occurs during messenger instantiating.
     */
    private static Messenger instantiateMessenger(String className) throws MessagingException
    {
        try
        {
            Class<?> clazz = Class.forName(className);
            // Needs an accessible no-argument constructor. Any failure, including a class that is
            // not a Messenger, is wrapped in MessagingException.
            return (Messenger) clazz.newInstance();
        }
        catch (Exception e)
        {
            throw new MessagingException("ERROR : The messenger could not be instantiated!", e);
        }
    }
}
