package com.cyrinor.beehive.core.internal.messenger.jms;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.messenger.Messenger;
import com.cyrinor.beehive.core.capi.messenger.MessengerException;
import com.cyrinor.beehive.core.capi.messenger.jms.QueueConnectionMessengerFactory;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;
import javax.jms.Session;

/**
 * All messengers of one factory share a single QueueConnection. emittedConnections counts how
 * many messengers currently use it, so the connection is closed only when that count drops from 1.
 */
public class QueueConnectionMessengerFactoryImpl extends JMSMessengerFactoryImpl
                                                                               implements
                                                                               QueueConnectionMessengerFactory
{
    /**
     * Pc-Object, JMS Framework connection instance.
     */
    private Connection connection;

    /**
     * number of emmitted QueueConnections.
     */
    private int emittedConnections = 0;

    /**
     * Create and configure a QueueConnection.
     *
     * @return connection The connection object that has been created.
     *
     * @exception MessengerException
     */
    @Override
    public synchronized Connection createConnection()
    throws MessengerException
    {
        // Created on first use and reused afterwards. The method is synchronized so concurrent
        // checkouts cannot open two connections.
        if (connection == null)
        {
            try
            {
                connection =
                     ((QueueConnectionFactory) getConnectionFactory()).createQueueConnection();
                // The connection is started at once, because consumers on a stopped connection
                // receive nothing.
                connection.start();
            }
            catch (JMSException jex)
            {
                // Reset so the next call tries again instead of reusing a half-built connection.
                connection = null;

                throw new MessengerException("Could not create JMS Connection", jex);
            }

            try
            {
                // notify factory in case of connection exception
                connection.setExceptionListener(this);
            }
            catch (JMSException jex)
            {
                throw new MessengerException("Could not create set JMS Connection ExceptionListener", jex);
            }
        }

        // increase connection usage
        emittedConnections++;

        return connection;
    }

    /**
     * Create and configure a QueueSession for a QueueConnection.
     *
     * @param connection - The connection object.
     * @return session - The session object that has been created by the connection.
     *
     * @exception MessengerException
     */
    public Session createSession(Connection connection)
                                                       throws MessengerException
    {
        Session      session = null;

        try
        {
            // The session is non-transacted and uses AUTO_ACKNOWLEDGE, so each received message is
            // acknowledged without an explicit call.
            session =
                ((QueueConnection) connection).createQueueSession(false,
                                                                              Session.AUTO_ACKNOWLEDGE);
        }
        catch (JMSException jex)
        {
            throw new MessengerException("Could not create set JMS Session", jex);
        }

        return session;
    }

    /**
     * Get the in-destination for this Messenger.
     *
     * @return dest  the connection destination
     * @exception MessengerException
     */
    public Destination getInDestination(Session session)
                                                        throws MessengerException
    {
        return getInQueue((QueueSession) session);
    }

    /**
     * Get the out-destination for this Messenger.
     *
     * @return dest  the connection destination
     * @exception MessengerException
     */
    public Destination getOutDestination(Session session)
                                                         throws MessengerException
    {
        return getOutQueue((QueueSession) session);
    }

    /**
     * Create a QueueMessenger.
     *
     * @return messenger
     * @exception MessengerException
     */
    public Messenger createMessenger(Connection connection, Session session)
                                                                            throws MessengerException
    {
        // With both queues configured, the messenger becomes a requester that sends on the out
        // queue and reads replies from the in queue. With only one queue it can only receive or
        // only send.
        QueueMessengerImpl messenger = new QueueMessengerImpl(connection, session);

        // sets the message queues
        Queue inQueue = getInQueue((QueueSession) session);
        Queue outQueue = getOutQueue((QueueSession) session);

        try
        {
            if ((inQueue != null) && (outQueue != null))
            {
                // Each messenger gets its own prefix, so replies on a shared in queue reach only
                // the messenger that sent the request.
                String correlationPrefix = UUIDMgr.getInstance().createUUIDString();
                // In a JMS selector LIKE pattern, '_' matches any single character. Replacing it
                // keeps the prefix literal, so the pattern matches only IDs that start with
                // exactly this prefix.
                correlationPrefix = correlationPrefix.replace('_', '/');
                messenger.setCorrelationIdPrefix(correlationPrefix);

                // creates and sets message consumer
                String messageSelector = "JMSCorrelationID LIKE '" +
                                         messenger.getCorrelationIdPrefix() + "%'";

                // For a prefix "P", the selector is JMSCorrelationID LIKE 'P%', which matches any
                // correlation ID starting with P.
                Logger.debug(this, "Set MessageSelector to: {}", messageSelector);

                MessageConsumer consumer =
                                ((QueueSession) session).createReceiver(inQueue, messageSelector);

                messenger.setMessageConsumer(consumer);

                // creates and sets message producer
                MessageProducer producer = ((QueueSession) session).createSender(outQueue);

                // TTL and priority come from the factory settings and apply to every message this
                // producer sends.
                producer.setTimeToLive(getMessageProducerTTL());
                producer.setPriority(getMessageProducerPriority());
                messenger.setMessageProducer(producer);
                messenger.setDefaultReadTimeout(getMessageConsumerTimeout());

            }
            else
            {
                if (inQueue != null)
                // creates and sets message consumer only
                {
                    // Without an out queue no requests are sent, so there is no selector and this
                    // consumer receives every message on the in queue.
                    MessageConsumer consumer = ((QueueSession) session).createReceiver(inQueue);

                    messenger.setMessageConsumer(consumer);
                    messenger.setDefaultReadTimeout(getMessageConsumerTimeout());
                }
                else
                {
                    if (outQueue != null)
                    // creates and sets message producer only
                    {
                        MessageProducer producer = ((QueueSession) session).createSender(outQueue);

                        producer.setTimeToLive(getMessageProducerTTL());
                        producer.setPriority(getMessageProducerPriority());
                        messenger.setMessageProducer(producer);
                    }
                    else
                    {
                        // Reached only when neither inQueueName nor outQueueName is set.
                        throw new MessengerException("No queue specified or available!");
                    }
                }
            }
        }
        catch (JMSException jmsex)
        {
            throw new MessengerException("", jmsex);
        }

        return messenger;
    }

    /**
     * Remove a Connection
     *
     * @exception MessengerException
     */
    public synchronized void removeConnection(Connection connection)
                                                                    throws MessengerException
    {
        // only close last connection
        if (emittedConnections == 1)
        {
            try
            {
                // The shared field is closed, not the argument; the argument is ignored.
                this.connection.close();
                emittedConnections--;
            }
            catch (JMSException jmsex)
            {
                throw new MessengerException("Could not close QueueConnection", jmsex);
            }
            finally
            {
                // Cleared even if close failed, so the next createConnection opens a fresh
                // connection.
                this.connection = null;
            }
        }
        else
        {
            // With more than one user, for example a count of 3, only the count drops, to 2, and
            // the connection stays open.
            emittedConnections--;
        }
    }

    /**
     * Remove a Session
     *
     * @exception MessengerException
     */
    public void removeSession(Session session)
                                              throws MessengerException
    {
        try
        {
            session.close();
        }
        catch (JMSException jmsex)
        {
            throw new MessengerException("Could not close QueueSession", jmsex);
        }
    }

    /**
     * Gets the ingoing queue from specified JNDI Service or native providers.
     *
     * @return queue
     * @exception MessengerException
     */
    private Queue getInQueue(QueueSession session)
                                                  throws MessengerException
    {
        Queue queue = null;
        String queueName = getProperty(getPropertyBase(), "inQueueName", null);
        String provider = getProperty(getPropertyBase(), "inQueueProvider", null);

        // A queue name takes precedence over a provider. With neither set, null is returned, which
        // tells createMessenger that this direction is unused.
        if ((queueName != null) && !queueName.equals(""))
        {
            // create native provider queue
            try
            {
                queue = session.createQueue(queueName);
            }
            catch (JMSException jmsex)
            {
                throw new MessengerException("Could not get InQueue", jmsex);
            }
        }
        else
        {
            if ((provider != null) && !provider.equals(""))
            {
                // create JNDI Service queue
                throw new MessengerException("JNDI Queue not implemented yet!");
            }
        }

        return queue;
    }

    /**
     * Gets the outgoing queue from specified JNDI Service or native providers.
     *
     * @return queue
     * @exception MessengerException
     */
    private Queue getOutQueue(QueueSession session)
                                                   throws MessengerException
    {
        Queue queue = null;
        String queueName = getProperty(getPropertyBase(), "outQueueName", null);
        String provider = getProperty(getPropertyBase(), "outQueueProvider", null);

        // Same rule as for the in queue: the name comes first, and with neither set null is
        // returned.
        if ((queueName != null) && !queueName.equals(""))
        {
            // create native provider queue
            try
            {
                queue = session.createQueue(queueName);
            }
            catch (JMSException jmsex)
            {
                throw new MessengerException("Could not get OutQueue", jmsex);
            }
        }
        else
        {
            if ((provider != null) && !provider.equals(""))
            {
                // create JNDI Service queue
                throw new MessengerException("JNDI Queue not implemented yet!");
            }
        }

        return queue;
    }

    /**
     * Stop the factory and close the the internal resources.
     */
    @Override
    public void shutdown()
    {
        // Closes the shared connection whatever the usage count, which ends every session and
        // messenger created on it.
        if (connection != null)
        {
            try
            {
                connection.close();
                emittedConnections--;
                connection = null;
            }
            catch (JMSException jmsex)
            {
                Logger.error(this, "Could not close QueueConnection", jmsex);
            }
        }
    }
}
