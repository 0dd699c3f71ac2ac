package com.cyrinor.beehive.messaging.internal.jms;

import com.cyrinor.beehive.messaging.capi.MessagingException;
import com.cyrinor.beehive.messaging.internal.MessengerLog;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The ComJMS receiver implements the Java API for Messaging Service (JMS) message consumer.
 */
final class JmsReceiver implements MessageListener
{

	/**
	 * Internal logger.
	 */
	private final Logger logger = LoggerFactory.getLogger(getClass());
	
	// --------------------------------------------------------------------------
	// Private Fields
	// --------------------------------------------------------------------------

	/**
	 * Local reference to the topic messenger this receiver is belonging to.
	 */
	private final JmsMessenger messenger;

	/**
	 * Local reference to the message consumer this receiver is reading from.
	 */
	private final MessageConsumer consumer;

	/**
	 * Local reference to thread runner
	 */
	private final JmsReceiverThread runner;

	// --------------------------------------------------------------------------
	// Constructors
	// --------------------------------------------------------------------------

	/**
	 * Create new instance of topic reader with initial settings.
	 * For synchronous message receiving a JmsReceiverThread will be started.
	 * 
	 * @param messenger
	 *            Reference to message receiving service
	 * @param consumer
	 *            Reference to an MessageConsumer
	 */
	JmsReceiver(final JmsMessenger messenger, final MessageConsumer consumer)
	{
		this.messenger = messenger;
		this.consumer = consumer;
		this.runner = messenger.getConfig().isReceiveMessagesSync() ? new JmsReceiverThread(this) : null;
	}

	// --------------------------------------------------------------------------
	// Methods
	// --------------------------------------------------------------------------

	/**
	 * Get reference to the messenger this receiver is belonging to.
	 * 
	 * @return reference to an JmsMessenger
	 */
	JmsMessenger getMessenger()
	{
		return this.messenger;
	}

	/**
	 * Get reference to the MessageConsumer this receiver is belonging to.
	 * 
	 * @return reference to a MessageConsumer
	 */
	MessageConsumer getConsumer()
	{
		return this.consumer;
	}

	/**
	 * Start receiving messages.
	 */
	void start()
		throws JMSException
	{
		if (this.runner != null)
		{
			this.runner.start();
		}
		else
		{
			logger.debug("Starting Jms receiver message listener.");
			this.consumer.setMessageListener(this);
		}
	}

	/**
	 * Stop receiving messages.
	 */
	void requestStop()
		throws JMSException
	{
		if (this.runner != null)
		{
			this.runner.requestStop();
		}

		this.consumer.close();
	}

	/**
	 * Wait until message receiver is stopped.
	 * For synchronous message receiving the method waits until receiver
	 * thread has been stopped. For asynchronous message receiving the
	 * method returns immediately.
	 */
	void waitForStop()
	{
		if (this.runner != null)
		{
			this.runner.join();
		}
	}
	
	/**
	 * Implementation of the JMS MessageListener interface.
	 * 
	 * @param jmsMessage
	 *            the ComJms message received
	 */
	@Override
	public void onMessage(Message jmsMessage)
	{
		// if the messenger isn't still initialized, than return
		if(!this.messenger.isInitialized())
		{
			return; 
		}

		try
		{
			// show send and receive information based on configuration
			if (messenger.getConfig().isShowSendAndReceiveInfo())
			{
				MessengerLog.logReceiveMessageAsync(logger, jmsMessage.getJMSReplyTo());
			}

			// get the message from jmsMessage
			onReceive(jmsMessage);

			// at the end confirm message received
			messenger.messageReceived();
		}
		catch (javax.jms.IllegalStateException e)
		{
			try
			{
				messenger.reconnectOnConnectionLost(e);
			}
			catch (MessagingException me)
			{
				MessengerLog.logReceiveMessageFailed(logger, e);
			}
		}
		catch (javax.jms.JMSException e)
		{
			MessengerLog.logReceiveMessageFailed(logger, e);
		}
		// Catch exception message delivery to make sure that
		// message receiving thread keeps running.
		catch (Exception e)
		{
			try
			{
				MessengerLog.logReceiveMessageDeliverFailed(logger, jmsMessage.getJMSReplyTo(), e);
			}
			catch (JMSException jmse)
			{
				logger.error("Unexpected error while logging message delivery failure.", jmse);
			}
		}
	}

	/**
	 * Handling of the message received.
	 * @param jmsMessage
	 *            the received object or text message
	 * @throws JMSException
	 *             if reading the message fails while the messenger is still initialized
	 */
	void onReceive(final Message jmsMessage) throws JMSException
	{
		try
		{		
			// Depending on message destination doesn't be checked, because 
			// all messages for this messenger will be processed and delivered to listener.
			Serializable message = null;
			if (jmsMessage instanceof ObjectMessage)
			{
				if (messenger.getConfig().isShowSendAndReceiveInfo())
				{
					logger.info("Received Jms object message.");
				}
				message = ((ObjectMessage) jmsMessage).getObject();
			}
			else
			{
				if (messenger.getConfig().isShowSendAndReceiveInfo())
				{
					logger.info("Received Jms text message.");
				}
				message = ((TextMessage) jmsMessage).getText();
			}
			
			// if message acknowledgement is used, than confirm received message
			if (messenger.getTopicSessionAcknowledgeMode() == javax.jms.Session.CLIENT_ACKNOWLEDGE)
			{
				jmsMessage.acknowledge();
			}
	
			// Deliver message to receiving listener.
			messenger.deliverMessage(message);
			
			// log message delivery information depending on configuration
			if (messenger.getConfig().isShowSendAndReceiveInfo())
			{
				MessengerLog.logReceiveMessageDeliver(logger, jmsMessage.getJMSReplyTo(), message);
			}
		}
		catch (javax.jms.JMSException e)
		{
			// Check if we were still running or just stopping. If we were still
			// running, raise the exception. Otherwise we already are being
			// stopped so the exception can be ignored.
			if( messenger.isInitialized() ) 
			{
				throw e;
			}
			else 
			{
				// show message lost information depending on configuration
				if (messenger.getConfig().isShowSendAndReceiveInfo())
				{
					MessengerLog.logReceiveMessageLostInShutdown(logger);
				}
			}
		}
	}
}
