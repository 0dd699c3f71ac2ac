package com.cyrinor.beehive.messaging.internal.jms;

import com.cyrinor.beehive.messaging.capi.MessagingException;
import com.cyrinor.beehive.messaging.internal.MessengerLog;

import javax.jms.JMSException;
import javax.jms.Message;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The ComJMS receiver thread polls for newly received messages.
 */
final class JmsReceiverThread implements Runnable
{
	/**
	 * Internal logger.
	 */
	private final Logger logger = LoggerFactory.getLogger(getClass());

	// --------------------------------------------------------------------------
	// Private Fields
	// --------------------------------------------------------------------------

	/**
	 * Local reference to the topic receiver this thread is working for.
	 */
	private final JmsReceiver receiver;

	/**
	 * Internal thread that this runner is running in.
	 */
	private final Thread runner;

	/**
	 * True while thread should be running. False otherwise.
	 */
	private volatile boolean keepRunning = true;

	// --------------------------------------------------------------------------
	// Constructors
	// --------------------------------------------------------------------------

	/**
	 * Create a new thread that works on messages received by given topic receiver.
	 * 
	 * @param receiver
	 *            reference to the topic receiver this thread is working for
	 */
	JmsReceiverThread(final JmsReceiver receiver)
	{
		this.receiver = receiver;

		runner = new Thread(this, "JmsReceiverThread " + receiver.getMessenger().getConfig().getTopicName());
	}

	// --------------------------------------------------------------------------
	// Methods
	// --------------------------------------------------------------------------

	/**
	 * Start receiver thread instance.
	 */
	void start()
	{
		runner.start();

		MessengerLog.logReceiveStartThread(logger, runner.getName());
	}

	/**
	 * Request receiver thread to be stopped.
	 */
	void requestStop()
	{
		keepRunning = false;

		// log information depending on configuration
		MessengerLog.logReceiveThreadReqStop(logger, runner.getName());
	}

	/**
	 * Join the thread. This method waits until receiver thread has
	 * successfully stopped.
	 */
	void join()
	{
		try
		{
			runner.join();
		}
		catch (InterruptedException e)
		{
			// ignore
		}
		// log information depending on configuration
		MessengerLog.logReceiveThreadStopped(logger, runner.getName());
	}

	/**
	 * Receive loop. Runs until a stop is requested or the consumer returns no message.
	 */
	@Override
	public void run()
	{
		while (keepRunning)
		{
			Message jmsMessage = null;

			// Let's catch all exceptions that could happen during receive. At least Exceptions
			// will be caught, but we want a lot more. Receive the message.

			try
			{
				jmsMessage = receiver.getConsumer().receive();

				// log output depending
				if (jmsMessage != null)
				{
					if (receiver.getMessenger().getConfig().isShowSendAndReceiveInfo())
					{
						MessengerLog.logReceiveMessageSync(logger, jmsMessage.getJMSReplyTo());
					}

					// get the message from jmsMessage
					receiver.onReceive(jmsMessage);
				}
				else
				{
					// no message returned, stop receiving
					break;
				}
			}
			catch (javax.jms.IllegalStateException e)
			{
				try
				{
					receiver.getMessenger().reconnectOnConnectionLost(e);
				}
				catch (MessagingException me) 
				{
					MessengerLog.logReceiveMessageFailed(logger, runner.getName(), e);
				}
				finally
				{
					// In case of reconnecting or not possible to reconnect
					// exit the method from here.
					keepRunning = false;
				}
				
			}
			catch (javax.jms.JMSException e)
			{
				// Check if we were still running or just stopping. If we were still
				// running, log the failure. Otherwise we already are being
				// stopped so the exception can be ignored.
				if (keepRunning)
				{
					MessengerLog.logReceiveMessageFailed(logger, runner.getName(), e);
				}
			}
			// Catch exception message delivery to make sure that
			// message receiving thread keeps running.
			catch (Exception e)
			{
				try
				{
					if( jmsMessage != null )
					{
						MessengerLog.logReceiveMessageDeliverFailed(logger, jmsMessage.getJMSReplyTo(), e);
					}
				}
				catch (JMSException jmse)
				{
					logger.error("Unexpected error while logging message delivery failure.",jmse);
				}
			}
		}
	}
}
