package com.cyrinor.beehive.core.internal.messenger.jms;

import com.cyrinor.beehive.core.capi.messenger.MessengerException;
import com.cyrinor.beehive.core.capi.messenger.jms.JMSMessenger;
import com.cyrinor.beehive.core.internal.messenger.MessengerImpl;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;

/**
 * Base messenger holding one JMS connection, one session, and an optional producer and consumer
 * set up by the factory. Which of the two is present depends on the configured queues.
 */
public abstract class JMSMessengerImpl extends MessengerImpl implements JMSMessenger
{
    /**
     * The connection of this Messenger.
     */
    private Connection connection;

    /**
     * The session of this Messenger.
     */
    private Session session;

    /**
     * The message producer object.
     */
    private MessageProducer producer = null;

    /**
     * The message consumer object.
     */
    private MessageConsumer consumer = null;

    /**
     * The correlation ID prefix used for selection.
     */
    String correlationIdPrefix = null;

    /**
     * Constructor.
     *
     * @param connection
     * @param session
     */
    public JMSMessengerImpl(Connection connection, Session session)
    {
        // The connection may be shared with other messengers. removeConnection in the factory
        // decides when it is actually closed.
        this.connection = connection;
        this.session = session;
    }

    /**
     * Gets the JMS Connection for this Messenger.
     *
     * @return connection The connection instance
     */
    public Connection getConnection()
    {
        return connection;
    }

    /**
     * Gets the JMS Session for this Messenger.
     *
     * @return session The session instance
     */
    public Session getSession()
    {
        return session;
    }

    /**
     * Sets the JMS MessageProducer for this Messenger.
     *
     * @param producer The message producer instance to set
     */
    public void setMessageProducer(MessageProducer producer)
    {
        this.producer = producer;
    }

    /**
     * Gets the JMS MessageProducer for this Messenger.
     *
     * @return producer The message producer instance
     */
    public MessageProducer getMessageProducer()
    {
        return producer;
    }

    /**
     * Sets the JMS MessageConsumer for this Messenger.
     *
     * @param consumer The message consumer instance to set
     */
    public void setMessageConsumer(MessageConsumer consumer)
    {
        this.consumer = consumer;
    }

    /**
     * Gets the JMS MessageConsumer for this Messenger.
     *
     * @return consumer The message consumer instance
     */
    public MessageConsumer getMessageConsumer()
    {
        return consumer;
    }

    /**
     * Sets the correlation ID prefix for this Messenger.
     *
     * @param prefix
     */
    public void setCorrelationIdPrefix(String prefix)
    {
        this.correlationIdPrefix = prefix;
    }

    /**
     * Gets the correlation ID prefix for this Messenger.
     */
    public String getCorrelationIdPrefix()
    {
        return correlationIdPrefix;
    }

    /**
     * Closes the JMS protokoll session of this Messenger.
     *
     * @exception MessengerException
     */
    public void close()
               throws MessengerException
    {
        // The consumer is closed first. If that throws, the producer is left open.
        try
        {
            if (consumer != null)
            {
                consumer.close();
            }
        }
        catch (JMSException jmsex)
        {
            throw new MessengerException("Could not close consumer", jmsex);
        }
        // Either part may be null when only one queue is configured, so each is closed only if
        // present.
        try
        {
            if (producer != null)
            {
                producer.close();
            }
        }
        catch (JMSException jmsex)
        {
            throw new MessengerException("Could not close producer", jmsex);
        }
    }

    /**
     * Sends a JMS Message through this Messenger.
     *
     * @exception MessengerException, JMSException
     */
    public void sendJMSMessage(Message message)
                        throws MessengerException, JMSException
    {
        // This base implementation always throws, whatever the message.
        throw new MessengerException("Invalid function call.");
    }

    /**
     * Receives a JMS Message through this Messenger.
     *
     * @return the Message read from the configured destination.
     *
     * @exception MessengerException, JMSException
     */
    public Message receiveJMSMessage()
                              throws MessengerException, JMSException
    {
        // This base implementation always throws.
        throw new MessengerException("Invalid function call.");
    }

    /**
     * Receives a JMS Message through this Messenger.
     *
     * @param timeout the timeout
     * @return the Message read from the configured destination.
     *
     * @exception MessengerException, JMSException
     */
    public Message receiveJMSMessage(long timeout)
                              throws MessengerException, JMSException
    {
        // This base implementation always throws, whatever the timeout.
        throw new MessengerException("Invalid function call.");
    }

    /**
     * Sends a javax.jms.Message through this Messenger and waits for the response.
     *
     * @param message
     * @return the Message read from the configured destination.
     *
     * @exception MessengerException, JMSException
     */
    public Message sendJMSRequest(Message message)
                           throws MessengerException, JMSException
    {
        // This base implementation always throws.
        throw new MessengerException("Invalid function call.");
    }

    /**
     * Sends a javax.jms.Message using sendJMSMessage, waits the default message
     * read timeout for the configured output destination and requests the answer.
     *
     * @param timeout the timeout
     * @return the Message read from the configured destination.
     *
     * @exception MessengerException, JMSException
     */
    public Message sendJMSRequest(Message message, long timeout)
                           throws MessengerException, JMSException
    {
        // This base implementation always throws, whatever the message and timeout.
        throw new MessengerException("Invalid function call.");
    }

}
