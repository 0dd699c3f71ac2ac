package com.cyrinor.beehive.core.internal.messenger.jms;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.messenger.MessengerException;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;

/**
 * The QueueMessengerImpl is an adapter of a queue for a
 * messenger.
 */
public class QueueMessengerImpl extends JMSMessengerImpl
{
    /**
     * Specifies the identifier for request pairing
     */
    private long requestID = 0;

    /**
     * Creates a queue messenger.
     *
     * @param con      connection
     * @param session  session
     */
    public QueueMessengerImpl(Connection con, Session session)
    {
        // The connection and session are kept by the superclass; the methods below cast its
        // producer and consumer to queue types, so both must come from a queue session.
        super(con, session);
    }

    /**
     * Send a JMS message with the given text as content.
     *
     * @param txt the text to send as JMS message.
     */
    public void sendMessage(String txt) throws MessengerException
    {
        // A non-queue producer fails this cast with a ClassCastException.
        QueueSender sender = (QueueSender)getMessageProducer();
        QueueSession session = (QueueSession)getSession();

        // no sender available, delegate to the superclass
        if (sender == null)
        {
            super.sendMessage(txt);
        }
        else
        {
            try
            {
                TextMessage jms = session.createTextMessage(txt);
                sender.send(jms);
            }
            catch (JMSException e)
            {
                throw new MessengerException("Could not send message", e);
            }
        }
    }

    /**
     * Receive a JMS message.
     *
     * @return the message as String.
     */
    public String receiveMessage() throws MessengerException
    {
        // Uses the superclass default read timeout.
        return receiveMessage(getDefaultReadTimeout());
    }

    /**
     * Receive a JMS message.
     *
     * @param timeout the timeout for reading.
     * @return the message as String.
     */
    public String receiveMessage(long timeout) throws MessengerException
    {
        QueueReceiver receiver = (QueueReceiver)getMessageConsumer();

        TextMessage jms = null;
        String result = null;

        // no receiver available, delegate to the superclass
        if (receiver == null)
        {
            result = super.receiveMessage(timeout);
        }
        else
        {
            try
            {
                // A message that is not a TextMessage fails this cast with a ClassCastException,
                // which is not wrapped in MessengerException.
                jms = (TextMessage)receiver.receive(timeout);
                // A null from receive means the timeout passed with no message, so null is
                // returned.
                if (jms != null)
                {
                    result = jms.getText();
                }
            }
            catch (JMSException e)
            {
                throw new MessengerException("Could not receive message", e);
            }
        }

        return result;
    }

    /**
     * Send a string containing the request and wait for a reply.
     *
     * @param content content to send.
     * @return the return value as String.
     */
    public String sendRequest(String content) throws MessengerException
    {
        return sendRequest(content, getDefaultReadTimeout());
    }

    /**
     * Send a string containing the request and wait for a reply.
     *
     * @param content content to send
     * @param timeout the timeout for reading
     * @return the return value as String.
     */
    public String sendRequest(String content,
                              long timeout) throws MessengerException
    {
        QueueSender sender = (QueueSender)getMessageProducer();
        QueueReceiver receiver = (QueueReceiver)getMessageConsumer();

        String correlationIDPrefix = getCorrelationIdPrefix();
        QueueSession session = (QueueSession)getSession();
        // Every call takes the next counter value, even when it then falls back to the superclass,
        // so IDs under one prefix run 0, 1, 2 and so on. With prefix "req" and counter 5 the ID is
        // "req5".
        long reqID = requestID++;
        String correlationID = correlationIDPrefix + reqID;
        String result = null;

        // sender or receiver not available, delegate to the superclass
        if (receiver == null || sender == null)
        {
            return super.sendRequest(content, timeout);
        }

        TextMessage jmsMsg;
        boolean done = false;
        boolean timeoutReached = false;

        try
        {
            TextMessage jms = session.createTextMessage(content);
            // Names the receiver's queue as the reply destination so the responder knows where to
            // answer.
            jms.setJMSReplyTo(receiver.getQueue());
            // The correlation ID is set only when a prefix exists.
            if (correlationIDPrefix != null)
                jms.setJMSCorrelationID(correlationID);
            sender.send(jms);
            jmsMsg = null;
        }
        catch (JMSException e)
        {
            throw new MessengerException("Could not send message", e);
        }

        try
        {
            // Each receive waits up to the full timeout. Every discarded reply starts a new wait,
            // so the total wait can exceed the timeout.
            do
            {
                jmsMsg =  (TextMessage)receiver.receive(timeout);
                if (jmsMsg == null)
                {
                    // Ends the loop with a null result.
                    timeoutReached = true;
                }
                else if (correlationIDPrefix != null
                         && !correlationID.equals(jmsMsg.getJMSCorrelationID()))
                {
                    Logger.warn(this,
                                "Discarding message {}",
                                jmsMsg.getJMSMessageID());
                    jmsMsg = null;
                }
                else
                {
                    done = true;
                    result = jmsMsg.getText();
                }
            }
            while (!done && !timeoutReached);
        }
        catch (JMSException e)
        {
            throw new MessengerException("Could not receive message", e);
        }

        return result;
    }

    /**
     * Sends a JMS Message.
     *
     * @param msg jmsMessage.
     * @throws MessengerException
     * @throws JMSException
     */
    public void sendJMSMessage(Message msg)
            throws MessengerException,
                   JMSException
    {
        QueueSender sender = (QueueSender)getMessageProducer();

        // no sender available, delegate to the superclass
        if (sender == null)
        {
            super.sendJMSMessage(msg);
        }
        else
        {
            sender.send(msg);
        }
    }

    /**
     * Receive a JMS message.
     *
     * @param timeout the timeout for reading
     * @return the message
     */
    public Message receiveJMSMessage(long timeout)
            throws MessengerException,
                   JMSException
    {

        QueueReceiver receiver = (QueueReceiver)getMessageConsumer();

        // no receiver available, delegate to the superclass
        if (receiver == null)
        {
            // This path returns whatever the superclass receives.
            return super.receiveJMSMessage(timeout);
        }
        else
        {
            return receiver.receive(timeout);
        }
    }

    /**
     * Send a JMS message as request and wait for a reply.
     *
     * @param msg msg to send
     * @param timeout the timeout for reading.
     * @return the message, if result could not be verified returns null
     * @throws JMSException
     * @throws MessengerException
     */
    public Message sendJMSRequest(Message msg,
                                  long timeout)
            throws MessengerException,
                   JMSException
    {
        QueueSender sender = (QueueSender)getMessageProducer();
        QueueReceiver receiver = (QueueReceiver)getMessageConsumer();

        String correlationIDPrefix = getCorrelationIdPrefix();
        long reqID = requestID++;
        String correlationID = correlationIDPrefix + reqID;
        Message retMsg = null;

        // sender or receiver not available, delegate to the superclass
        if (receiver == null || sender == null)
        {
            return super.sendJMSRequest(msg, timeout);
        }

        boolean done = false;
        boolean timeoutReached = false;

        // The message is sent with no reply-to queue set here; the correlation ID is set only
        // when a prefix exists. This differs from sendRequest.
        if (correlationIDPrefix != null)
            msg.setJMSCorrelationID(correlationID);
        sender.send(msg);
        do
        {
            retMsg = receiver.receive(timeout);
            if (retMsg == null)
            {
                timeoutReached = true;
            }
            else if (correlationIDPrefix != null
                     && !correlationID.equals(retMsg.getJMSCorrelationID()))
            {
                Logger.warn(this,
                            "Discarding message {}",
                            retMsg.getJMSMessageID());
                retMsg = null;
            }
            else
            {
                done = true;
            }
        }
        while (!done && !timeoutReached);

        return retMsg;
    }
}
