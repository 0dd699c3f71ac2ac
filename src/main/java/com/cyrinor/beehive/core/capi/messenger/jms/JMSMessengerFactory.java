package com.cyrinor.beehive.core.capi.messenger.jms;

import com.cyrinor.beehive.core.capi.messenger.Messenger;
import com.cyrinor.beehive.core.capi.messenger.MessengerException;
import com.cyrinor.beehive.core.capi.messenger.MessengerFactory;

import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.Session;

/**
 * As a JMS ExceptionListener, the factory can be told about connection errors that the JMS
 * provider reports asynchronously.
 */
public interface JMSMessengerFactory extends ExceptionListener, MessengerFactory
{
	/**
	 * Returns the connection factory.
	 * 
	 * @return The connection factory
	 * @throws MessengerException
	 */
	public javax.jms.ConnectionFactory getConnectionFactory() throws MessengerException;

	/**
	 * Creates a connection.
	 * 
	 * @return The connection
	 * @throws MessengerException
	 */
	public javax.jms.Connection createConnection() throws MessengerException;


	/**
	 * create JMS session
	 */
	public Session createSession(javax.jms.Connection con) throws MessengerException;

	/**
	 * close a JMS connection
	 */
	public void removeConnection(javax.jms.Connection conn) throws MessengerException;

	/**
	 * Removes a session.
	 * 
	 * @throws MessengerException
	 */
	public void removeSession(javax.jms.Session session) throws MessengerException;

	
	/**
	 * Wraps a connection and session the caller already holds, such as ones from createConnection
	 * and createSession, instead of opening new ones.
	 */
	public Messenger createMessenger(javax.jms.Connection conn, javax.jms.Session sess) throws MessengerException;

	/**
	 * get INQueue Destination
	 */
	public Destination getInDestination(javax.jms.Session sess) throws MessengerException;
	
	/**
	 * get OutQueue Destination
	 */
	public Destination getOutDestination(javax.jms.Session sess) throws MessengerException;
}
