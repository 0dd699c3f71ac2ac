package com.cyrinor.beehive.messaging.internal;

import org.slf4j.Logger;

/**
 * Provides functionality to log messenger events in a standardized way
 * 
 */
public final class MessengerLog
{
    /**
     * Writes a message about the start of a messenger properties parsing operation to the given logger.
     * 
     * @param logger logger to log message to
     * @param channelName name of the channel for which properties are parsed
     */
    public static void logParsingPropsBegin(Logger logger, String channelName)
    {
        logger.debug("Start parsing messenger properties for channel '{}'.", channelName);
    }

    /**
     * Writes a warning to the log about a problem during optional property parsing
     * 
     * @param logger logger to log message to
     * @param propertyName the name of the property for which the parsing failed
     * @param exception the exception that occurred while parsing the property
     */
    public static void logParsingPropsOptPropIssue(Logger logger, String propertyName, Exception exception)
    {
        logger.warn("There was an " + exception.getClass().getSimpleName() + " while parsing property '" + propertyName + "'.", exception);
    }
    
    /**
     * Logs information about the usage of a deprecated property.
     * 
     * @param logger logger to log message to
     * @param oldPropertyKey old (deprecated) key of the property
     * @param newPropertyKey new name of the property
     */
    public static void logParsingPropsDeprecatedProp(Logger logger, String oldPropertyKey, String newPropertyKey)
    {
        logger.warn("Property '{}' is deprecated, renamed to '{}'.", oldPropertyKey, newPropertyKey);
    }

    /**
     * Writes a message about the end of a messenger properties parsing operation to the given logger.
     * 
     * @param logger logger to log message to
     * @param channelName name of the channel for which properties are parsed
     * @param configuration the configuration object that was created from the parsed properties
     */
    public static void logParsingPropsEnd(Logger logger, String channelName, Object configuration)
    {
        logger.info("Loaded messenger configuration for channel '{}': {}", channelName, configuration);
    }
    
    /**
     * Logs the begin of an initialization process.
     * 
     * @param logger logger to log message to
     */
    public static void logInitBegin(Logger logger)
    {
        logger.debug("Start messenger initialization process.");
    }
    
    /**
     * Logs the successful end of an initialization process. The second parameter should reflect the
     * logical address, such as topic name, or queue name, or a similar identifying hint.
     * 
     * @param logger logger to log message to
     * @param addressOrChannel the address or channel that was initialized
     */
    public static void logInitEnd(Logger logger, Object addressOrChannel)
    {
        logger.info("End messenger initialization process for {}.", addressOrChannel);
    }
    
    /**
     * Logs the failure of a connect attempt.
     * 
     * @param logger logger to log message to
     * @param reconnect flag to indicate whether another attempt will be made.
     * @param exception the exception that caused the failure
     */
    public static void logInitFailed(Logger logger, boolean reconnect, Exception exception)
    {
        logger.error("Messenger initialization failed" + (reconnect ? ", try to reconnect." : "."), exception);
    }
    
    /**
     * This method logs the failure of a connect and initialize operation that will be reattempted.
     * 
     * @param logger logger to log message to
     * @param addressOrChannel the address or channel to which the messenger tried to connect
     * @param reconnectDelay the time to wait before another attempt is made
     * @param attemptsCount the count of attempts so far
     * @param exception the exception that caused the reconnect
     */
    public static void logInitFailedUnlimitedReconnect(Logger logger, Object addressOrChannel, int reconnectDelay,
        int attemptsCount, Exception exception)
    {
        logger.error("Messenger initialization failed for " + addressOrChannel + ". " +
            "Will try to reconnect in " + reconnectDelay + " ms, " + attemptsCount + " attempt(s) so far.", exception);
    }
    
    /**
     * This method logs the failure of a connect and initialize operation that will be reattempted.
     * 
     * @param logger logger to log message to
     * @param addressOrChannel the address or channel to which the messenger tried to connect
     * @param reconnectDelay the time to wait before another attempt is made
     * @param attemptsCount the count of attempts so far
     * @param maxAttemptsCount the maximum number of reconnect attempts
     * @param exception the exception that caused the reconnect
     */
    public static void logInitFailedLimitedReconnect(Logger logger, Object addressOrChannel, int reconnectDelay,
        int attemptsCount, int maxAttemptsCount, Exception exception)
    {
        logger.error("Messenger initialization failed for " + addressOrChannel + ". " +
            "Will try to reconnect in " + reconnectDelay + " ms, " + attemptsCount + " attempt(s) of " +
            maxAttemptsCount + " so far.", exception);
    }
    
    /**
     * Logs that the maximum number of connect attempts have been reached.
     * 
     * @param logger logger to log message to
     * @param addressOrChannel the address or channel to which the messenger tried to connect
     * @param maxAttemptsCount the maximum number of reconnect attempts
     */
    public static void logInitFailedLimitedReconnectReached(Logger logger, Object addressOrChannel, int maxAttemptsCount)
    {
        logger.error("Messenger initialization failed for {}. Giving up after {} attempt(s).", addressOrChannel, maxAttemptsCount);
    }

    /**
     * Logs that the message receiver thread was started.
     * 
     * @param logger logger to log message to
     * @param receiverThreadName name of the started receiver
     */
    public static void logReceiveStartThread(Logger logger, String receiverThreadName)
    {
        logger.debug("Messenger receiver thread {} started.", receiverThreadName);
    }

    /**
     * Logs that a stop request has been sent to the receiver thread.
     * 
     * Mainly for debugging purposes.
     * 
     * @param logger logger to log message to
     * @param receiverThreadName the name of the thread to which the stop request was sent
     */
    public static void logReceiveThreadReqStop(Logger logger, String receiverThreadName)
    {
        logger.debug("Request to stop messenger receiver thread {}.", receiverThreadName);
    }
    
    /**
     * Logs that the given receiver thread terminated gracefully. 
     * 
     * @param logger logger to log message to
     * @param receiverThreadName the name of the receiver thread that terminated
     */
    public static void logReceiveThreadStopped(Logger logger, String receiverThreadName)
    {
        logger.debug("Messenger receiver thread {} finished.", receiverThreadName);
    }
    
    /**
     * Logs that the messenger release process was begun.
     * 
     * @param logger logger to log message to
     */
    public static void logReleaseBegin(Logger logger)
    {
        logger.info("Shutting messenger down.");
    }
    
    /**
     * Logs that the messenger release process ended and the messenger was successfully released.
     * 
     * @param logger logger to log message to
     */
    public static void logReleaseEnd(Logger logger)
    {
        logger.debug("Messenger is released.");
    }
    
    /**
     * Log message for preventing using of the Messenger while it is not initialized at the moment.
     * 
     * @param logger logger to log message to
     */
    public static void logSendMessageNotInit(Logger logger)
    {
        logger.debug("Can not send the message because the messenger is not initialized.");
    }
    
    /**
     * Logs the attempt to send a message to a channel.
     * 
     * @param logger logger to log message to
     * @param channel the channel to which the message should be sent
     * @param message the message to be send (might be {@code null})
     */
    public static void logSendMessageTry(Logger logger, Object channel, Object message)
    {
        logger.info("Try to send message to {}, message: {}", channel, message);
    }
    
    /**
     * Has to be called after a message was successfully send, logs the fact of successful message sending.
     * 
     * @param logger logger to log message to
     * @param channel the channel that the message was sent to
     * @param message the message object that was sent
     */
    public static void logSendMessageSuccess(Logger logger, Object channel, Object message)
    {
        logger.info("Send message to {} successfully, message: {}", channel, message);
    }
    
    /**
     * Logs that a message was received asynchronously or synchronously (depending on usage),
     * from the given channel.
     * 
     * Use the more detailed methods below, if preferable.
     * 
     * @param logger logger to log message to
     * @param channel the channel that the message was received by
     */
    public static void logReceiveMessage(Logger logger, Object channel)
    {
        logger.info("Received message from {}.", channel);
    }
    
    /**
     * Logs that a message was received from the given channel synchronously.
     * 
     * @param logger logger to log message to
     * @param channel the channel that the message was received by
     */
    public static void logReceiveMessageSync(Logger logger, Object channel)
    {
        logger.info("Received message from {}, synchronously.", channel);
    }
    
    /**
     * Logs that a message was received from the given channel asynchronously.
     * 
     * @param logger logger to log message to
     * @param channel the channel that the message was received by
     */
    public static void logReceiveMessageAsync(Logger logger, Object channel)
    {
        logger.info("Received message from {}, asynchronously.", channel);
    }
    
    /**
     * Logs that there was a problem while trying to receive a message. This is the non-async variant.
     * 
     * Example: Loss of connection by the receiver (most likely due to the connected server shutting down).
     * 
     * @param logger logger to log message to
     * @param exception the exception that caused the receive failure
     */
    public static void logReceiveMessageFailed(Logger logger, Exception exception)
    {
        logger.error("Error while receiving message.", exception);
    }
    
    /**
     * Logs that there was a problem while trying to receive a message. This is the async variant,
     * the name of the thread that reports the problem is given in the second parameter.
     * 
     * Example: Loss of connection by the receiver (most likely due to the connected server shutting down).
     * 
     * @param logger logger to log message to
     * @param threadName the name of the thread that reports the receive failure
     * @param exception the exception that caused the receive failure
     */
    public static void logReceiveMessageFailed(Logger logger, String threadName, Exception exception)
    {
        logger.error("Error while receiving message in thread " + threadName + ".", exception);
    }
    
    /**
     * This should be called by the receiving thread when a message was successfully delivered to
     * all listeners or a listener for the given channel.
     * 
     * @param logger logger to log message to
     * @param channel the channel that the message was received by
     * @param message the message that was delivered to the listeners
     */
    public static void logReceiveMessageDeliver(Logger logger, Object channel, Object message)
    {
        logger.info("Deliver message to listeners from {} successfully, message: {}", channel, message);
    }
    
    /**
     * This should be called, the delivery of a message to a listener has failed in some way.
     * This method logs the problem by reporting the name of a channel and the exception that reports
     * the problem.
     * 
     * @param logger logger to log message to
     * @param channel the channel from which a message was received
     * @param exception the exception that occurred
     */
    public static void logReceiveMessageDeliverFailed(Logger logger, Object channel, Exception exception)
    {
        logger.error("Got exception while delivering message to listeners from " + channel + ".", exception);
    }
    
    /**
     * Logs the report that a messages could not be delivered to a listener since the messenger is shutting
     * down currently.
     * 
     * @param logger logger to log message to
     */
    public static void logReceiveMessageLostInShutdown(Logger logger)
    {
        logger.info("Messenger is shutting down, message lost.");
    }
    
    /**
     * Logs a reconnect attempt.
     * 
     * @param logger logger to log message to
     * @param reconnectEnabled whether a new connect attempt will be made.
     * @param exception the exception that caused the reconnect attempt
     */
    public static void logReconnectMessenger(Logger logger, 
                    boolean reconnectEnabled, 
                    Exception exception)
    {
        logger.error("Messenger lost connection" + (reconnectEnabled ? ", try to reconnect." : "."), exception);
    }

    /**
     * Private constructor
     */
    private MessengerLog()
    {
        throw new InternalError("No instance for you!");
    }
}
