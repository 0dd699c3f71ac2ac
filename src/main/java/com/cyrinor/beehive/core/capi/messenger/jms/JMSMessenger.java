package com.cyrinor.beehive.core.capi.messenger.jms;

import com.cyrinor.beehive.core.capi.messenger.Messenger;
import com.cyrinor.beehive.core.capi.messenger.MessengerException;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;

/**
 * Messenger built on one JMS connection and one session. The producer and consumer are attached
 * after creation through the setters. The request methods put a correlation ID into the JMS
 * header, with the prefix set through setCorrelationIdPrefix as its constant part. The JMS receive
 * methods return null when the timeout passes without a message, so callers must check for null
 * before use.
 */
public interface JMSMessenger extends Messenger
{	 
	/**
	 * @return The connection
	 */
	public Connection getConnection();

	/**
	 * @return The Session
	 */
	public Session getSession();
		 
	/**
	 * Set the message producer
	 * 
	 * @param messageProducer
	 *          The producer
	 */
	public void setMessageProducer(MessageProducer messageProducer);

	/**
	 * Set the message consumer
	 * 
	 * @param messageConsumer
	 *          The consumer
	 */
	public void setMessageConsumer(MessageConsumer messageConsumer);


	/**
	 * Add the constant part of the Correlation ID as a prefix for this JMS
	 * messenger instance.
	 * 
	 * @param correlationIdPrefix
	 *          The prefix to use for correlation IDs
	 */
	public void setCorrelationIdPrefix(String correlationIdPrefix);

	/**
	 * Get the constant part of the Correlation ID prefix
	 * 
	 * @return correlationIDPrefix
	 */
	public String getCorrelationIdPrefix();


	/**
	 * closes all underlying JMS resources that are opened
	 */
	public void close() throws MessengerException;

	/**
	 * Sends a JMS message
	 * 
	 * @param message
	 *          The JMS message
	 */
	public void sendJMSMessage(javax.jms.Message message) throws MessengerException, javax.jms.JMSException;

	/**
	 * 
	 * Tries to receive a message from the consumer within the specified timeout
	 * interval
	 * 
	 * Waits until the message is successfully received or the timeout is exceeded
	 * 
	 * @return reply message or <code>null</code> if the request has timed out
	 */
	public javax.jms.Message receiveJMSMessage() throws MessengerException, javax.jms.JMSException;

	/**
	 * 
	 * Tries to receive a message from the consumer within the specified timeout
	 * interval
	 * 
	 * Waits until the message is successfully received or the timeout is exceeded
	 * 
	 * @return reply message or <code>null</code> if the request has timed out
	 */
	public javax.jms.Message receiveJMSMessage(long msTimeout)
			throws MessengerException, javax.jms.JMSException;

	/**
	 * sends a request message and returns the response
	 * 
	 * Sets the correlation ID in the JMS header
	 * 
	 * @param request
	 *          The JMS request message
	 * @return The JMS response message received
	 */
	public javax.jms.Message sendJMSRequest(javax.jms.Message request)
			throws MessengerException, javax.jms.JMSException;

	/**
	 * sends a request message and returns the response
	 * 
	 * Sets the correlation ID in the JMS header
	 * 
	 * @param request
	 *          The JMS request message
	 * @return The JMS response message received
	 */
	public javax.jms.Message sendJMSRequest(javax.jms.Message request, long msTimeout)
			throws MessengerException, javax.jms.JMSException;
}
