/*
 * Publishes serializable objects and text over one JMS topic and hands received objects to the
 * listeners of AbstractMessenger. parseProperties fills a JmsConfiguration from channel
 * properties, using the class constants as defaults; createResourcesAndReceivers then looks up the
 * connection factory and topic through JNDI for the chosen backend, opens one connection with
 * separate send and receive sessions, a publisher and a JmsReceiver on a consumer, and starts the
 * connection. Both send methods go through sendJmsMessage, and a javax.jms.IllegalStateException
 * from a send is routed to reconnectOnConnectionLost. release closes every JMS object through
 * closeAll and can also reset the configuration.
 */
package com.cyrinor.beehive.messaging.internal.jms;

import com.cyrinor.beehive.messaging.capi.AbstractMessenger;
import com.cyrinor.beehive.messaging.capi.MessagingException;
import com.cyrinor.beehive.messaging.capi.MessengerProperties;
import com.cyrinor.beehive.messaging.internal.MessengerLog;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;
import java.util.UUID;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JmsMessenger extends AbstractMessenger {

	/**
	 * Defaults used by parseProperties when a property is absent.
	 */
	private static final JmsConfiguration.JmsSessionAcknowledgeMode JMS_SESSION_ACKNOWLEDGE_MODE = JmsConfiguration.JmsSessionAcknowledgeMode.AUTO_ACKNOWLEDGE;
	private static final JmsConfiguration.JmsPublisherDeliveryMode JMS_PUBLISHER_DELIVERY_MODE = JmsConfiguration.JmsPublisherDeliveryMode.NON_PERSISTENT;
	private static final boolean JMS_DISABLE_MESSAGE_ID = true;
	private static final boolean JMS_DISABLE_MESSAGE_TIMESTAMP = true;
	private static final boolean JMS_RECEIVE_MESSAGES_SYNC = false;
	private static final JmsConfiguration.JmsBackend JMS_BACKEND = JmsConfiguration.JmsBackend.HORNETQ;
	private static final boolean RECONNECT_ON_CONNECTION_LOST = false;
	/**
	 * Default for jmsReconnectOnConnectionLostDelay, read only when reconnect is enabled.
	 */
	private static final int RECONNECT_ON_CONNECTION_LOST_DELAY = 10000;
	private static final int RECONNECT_ON_CONNECTION_LOST_ATTEMPTS = 100;

	private final Logger logger = LoggerFactory.getLogger(getClass());
	private final JmsConfiguration config = new JmsConfiguration();

	private TopicConnection topicConnection;
	private TopicSession sendTopicSession;
	private TopicSession receiveTopicSession;
	private TopicPublisher publisher;
	private JmsReceiver receiver;
	/**
	 * Cached host text for HornetQ duplicate ids; volatile so a value written by one sending
	 * thread is seen by others, and cleared by release when properties are reset.
	 */
	private volatile String cachedLocalhostAddress;

	/**
	 * Forwards a received object to the listeners registered in AbstractMessenger.
	 */
	protected void deliverMessage(Serializable message) {
		deliverMessageToListeners(message);
	}

	JmsConfiguration getConfig() {
		return config;
	}
	
	/**
	 * Reads the mode from the send session, so it needs createJmsObjectsAndReceiver to have run;
	 * after closeAll the session field is null and this call throws NullPointerException.
	 */
	int getTopicSessionAcknowledgeMode() throws JMSException {
		return sendTopicSession.getAcknowledgeMode();
	}

	@Override
	protected void parseProperties(MessengerProperties properties) throws MessagingException {
		MessengerLog.logParsingPropsBegin(logger, properties.getChannelName());

		// Provider URL and topic name are mandatory; the other settings fall back to the defaults
		// above.
		config.setProviderURL(properties.getMandatoryStringValue("jmsProviderURL"));
		config.setTopicName(properties.getMandatoryStringValue("jmsTopicName"));
		// if no backend was set, we use HornetQ as default
		config.setBackend(properties.getEnumValue("jmsBackend", JMS_BACKEND, JmsConfiguration.JmsBackend.values()));
		config.setSessionAcknowledgeMode(properties.getEnumValue("jmsSessionAcknowledgeMode",
		                JMS_SESSION_ACKNOWLEDGE_MODE, JmsConfiguration.JmsSessionAcknowledgeMode.values()));
		config.setPublisherDeliveryMode(properties.getEnumValue("jmsPublisherDeliveryMode",
		                JMS_PUBLISHER_DELIVERY_MODE, JmsConfiguration.JmsPublisherDeliveryMode.values()));
		config.setDisableMessageId(properties.getBooleanValue("jmsDisableMessageId", JMS_DISABLE_MESSAGE_ID));
		config.setDisableMessageTimestamp(properties.getBooleanValue("jmsDisableMessageTimestamp",
		                JMS_DISABLE_MESSAGE_TIMESTAMP));
		config.setReceiveMessagesSync(properties.getBooleanValue("jmsReceiveMessagesSync",
		                JMS_RECEIVE_MESSAGES_SYNC));
		config.setReconnect(properties.getBooleanValue("jmsReconnectOnConnectionLost", RECONNECT_ON_CONNECTION_LOST));
		// Delay and attempts are only read when reconnect is on, so with reconnect off both stay
		// at 0 and the getters used by AbstractMessenger return 0.
		if ( config.canReconnect() ) {
			config.setReconnectDelay(properties.getIntegerValue("jmsReconnectOnConnectionLostDelay",
							RECONNECT_ON_CONNECTION_LOST_DELAY));
			config.setReconnectAttempts(properties.getIntegerValue("jmsReconnectOnConnectionLostAttempts",
							RECONNECT_ON_CONNECTION_LOST_ATTEMPTS));
		}

		MessengerLog.logParsingPropsEnd(logger, properties.getChannelName(), config);

		// Its default is the current value, so after a release without reset a missing property
		// keeps the earlier setting; it is read after the end-of-parse log call.
		config.setShowSendAndReceiveInfo(properties.getBooleanValue("showSendAndReceiveInfo",
		                config.isShowSendAndReceiveInfo()));
	}

	@Override
	protected void createResourcesAndReceivers() throws MessagingException {
		try {
			createJmsObjectsAndReceiver();
		} catch (JMSException e) {
			// While a reconnect attempt is running the init failure is not logged again; resources
			// are still closed before the wrapped exception is thrown.
			if ( !isReconnectOnConnectionLostInProgress() ) {
				MessengerLog.logInitFailed(logger, false, e);
			}
			closeAll();
			throw new MessagingException("Could not initialize jms objects!", e);
		} catch (MessagingException e) {
			// A MessagingException, e.g. an unsupported backend or failed JNDI lookup, is rethrown
			// as is, without the log and closeAll of the other branches.
			throw e;
		} catch (Exception e) {
			MessengerLog.logInitFailed(logger, false, e);
			closeAll();
			throw new MessagingException("Could not initialize jms objects!", e);
		}
	}

	private void createJmsObjectsAndReceiver() throws JMSException, MessagingException {
		MessengerLog.logInitBegin(logger);

		Properties prop = new Properties();

		// Each backend needs its own JNDI context factory; HornetQ also sets the JBoss url package
		// prefixes, while both pass the configured provider URL.
		switch ( config.getBackend() ) {
			case HORNETQ:
				prop.put("java.naming.factory.initial", "org.jnp.interfaces.NamingContextFactory");
				prop.put("java.naming.factory.url.pkgs", "org.jboss.naming:org.jnp.interfaces");
				prop.put("java.naming.provider.url", config.getProviderURL());
				break;
			case ACTIVEMQ:
				prop.put("java.naming.factory.initial",
				                "org.apache.activemq.jndi.ActiveMQInitialContextFactory");
				prop.put("java.naming.provider.url", config.getProviderURL());
				break;
			default:
				throw new MessagingException("JMS backend '" + config.getBackend() + "' not supported.");
		}

		// create the initial context for JNDI lookups
		// and get the connection factory
		// and the jms topic
		InitialContext context = null;
		TopicConnectionFactory topicFactory = null;
		Topic topic;
		try {
			context = new InitialContext(prop);
			// The connection factory is looked up under the fixed name "ConnectionFactory"; the
			// topic under the configured topic name.
			topicFactory = (TopicConnectionFactory) context.lookup("ConnectionFactory");
			topic = null;
		} catch (NamingException e) {
			throw new MessagingException("Could not get jms connection factory per JNDI lookup from jms server!", e);
		}
		try {
			topic = (Topic) context.lookup(config.getTopicName());
		} catch (NamingException e) {
			throw new MessagingException("Could not get jms topic per JNDI lookup from jms server!", e);
		}

		// create the connection for sending and receiving messages to/from a
		// topic
		topicConnection = topicFactory.createTopicConnection();

		// create topic session for sending a jms message
		sendTopicSession = topicConnection.createTopicSession(false, config.getSessionAcknowledgeMode()
		                .getSessionAcknowledgeMode());

		logger.debug("Jms topic session acknowledge mode for sending messages: {}",
		                sendTopicSession.getAcknowledgeMode());

		// create publisher for topic
		publisher = sendTopicSession.createPublisher(topic);
		publisher.setDeliveryMode(config.getPublisherDeliveryMode().getDeliveryMode());
		logger.debug("publisher delivery mode : {}", publisher.getDeliveryMode());
		publisher.setDisableMessageID(config.isDisableMessageId());
		publisher.setDisableMessageTimestamp(config.isDisableMessageTimestamp());

		// create topic session for receiving jms message
		receiveTopicSession = topicConnection.createTopicSession(false, config.getSessionAcknowledgeMode()
		                .getSessionAcknowledgeMode());
		logger.debug("Jms topic session acknowledge mode for receiving messages: {}",
		                receiveTopicSession.getAcknowledgeMode());

		// create message consumer for topic
		MessageConsumer consumer = receiveTopicSession.createConsumer(topic);

		// create receiver
		receiver = new JmsReceiver(this, consumer);
		// The receiver is started before topicConnection.start, which is when the JMS provider
		// begins delivering messages to the consumer, so it is running before the first message
		// arrives.
		receiver.start();

		topicConnection.start();

		// Marks initialization finished only after the connection is started.
		setEndInitializationInProgress();

		MessengerLog.logInitEnd(logger, config.getProviderURL() + " on topic " + config.getTopicName());
	}

	@Override
	public void sendMessage(Serializable message) throws MessagingException {

		// A null message is ignored without error.
		if ( message == null ) {
			return;
		}

		// Before initialization a send is logged and dropped, not thrown.
		if ( !initialized ) {
			MessengerLog.logSendMessageNotInit(logger);
			return;
		}

		if ( config.isShowSendAndReceiveInfo() ) {
			MessengerLog.logSendMessageTry(logger, config.getTopicName(), message);
		}

		try {
			sendJmsMessage(sendTopicSession.createObjectMessage(message));
			if ( config.isShowSendAndReceiveInfo() ) {
				MessengerLog.logSendMessageSuccess(logger, config.getTopicName(), message);
			}
			// The sent-message count is only advanced after publish returns without an exception.
			messageSend();
		} catch ( javax.jms.IllegalStateException e ) { // see 'sendJmsMessage(Message)'
			reconnectOnConnectionLost(e);
		} catch ( Exception e ) {
			throw new MessagingException("Jms object message sending did not succeed!", e);
		}
	}

	@Override
	public void sendTextMessage(String message) throws MessagingException {

		if ( message == null ) {
			return;
		}

		if ( !initialized ) {
			MessengerLog.logSendMessageNotInit(logger);
			return;
		}

		if ( config.isShowSendAndReceiveInfo() ) {
			MessengerLog.logSendMessageTry(logger, config.getTopicName(), message);
		}

		try {
			sendJmsMessage(sendTopicSession.createTextMessage(message));
			if ( config.isShowSendAndReceiveInfo() ) {
				MessengerLog.logSendMessageSuccess(logger, config.getTopicName(), message);
			}
		} catch ( javax.jms.IllegalStateException e ) { // see 'sendJmsMessage(Message)'
			reconnectOnConnectionLost(e);
		} catch ( Exception e ) {
			throw new MessagingException("Jms text message sending did not succeed!", e);
		}
	}

	/**
	 * Starts the reconnect logic of AbstractMessenger only when jmsReconnectOnConnectionLost is
	 * true, but throws MessagingException in both cases, so the caller always sees the current
	 * send as failed.
	 */
	void reconnectOnConnectionLost(javax.jms.IllegalStateException e) throws MessagingException {
		MessengerLog.logReconnectMessenger(logger, config.canReconnect(), e);
		if ( config.canReconnect() ) {
			reconnectOnConnectionLost();
		}
		throw new MessagingException("Jms Messenger lost connection to Jms provider.", e);
	}

	private void sendJmsMessage(Message jmsMessage) throws JMSException {
		// Only HornetQ gets the duplicate-detection header; ActiveMQ messages are published
		// unchanged.
		if ( config.getBackend() == JmsConfiguration.JmsBackend.HORNETQ ) {
			addDupsHeader(jmsMessage);
		}
		publisher.publish(jmsMessage);
	}

	// sets a unique duplicate detection id on the message for HornetQ
	private void addDupsHeader(Message jmsMessage) throws JMSException {
		// The field is read once into a local so the check and the use see the same value;
		// concurrent first calls may each compute the address and store it.
		String cachedLocalhostAddress = this.cachedLocalhostAddress;
		if ( cachedLocalhostAddress == null ) {
			// Fallback text when the local host lookup fails, so a header is still built.
			String inetAddress = "could_not_get_local_ip";
			try {
				inetAddress = InetAddress.getLocalHost().toString();
			} catch ( UnknownHostException e ) {
				logger.debug("Can not get localhost address.", e);
			}
			cachedLocalhostAddress = inetAddress;
			this.cachedLocalhostAddress = cachedLocalhostAddress;
		}

		String randomId = UUID.randomUUID().toString();
		randomId = cachedLocalhostAddress + "_" + randomId;

		jmsMessage.setStringProperty("_HQ_DUPL_ID", randomId);
	}

	private void closeAll() {
		try {
			// The receiver is asked to stop first, then publisher, sessions and connection are
			// closed in that order; a JMSException on one close skips the closes after it.
			if ( receiver != null ) {
				receiver.requestStop();
			}
			if ( publisher != null ) {
				publisher.close();
			}
			if ( sendTopicSession != null ) {
				sendTopicSession.close();
			}
			if ( receiveTopicSession != null ) {
				receiveTopicSession.close();
			}
			if ( topicConnection != null ) {
				topicConnection.close();
			}
		} catch ( JMSException e ) {
			logger.error("ERROR occured during jms resource release!", e);
		}
		// Waiting for the receiver happens outside the try so it runs even when a close failed.
		if ( receiver != null ) {
			receiver.waitForStop();
		}
		publisher = null;
		receiver = null;
		sendTopicSession = null;
		topicConnection = null;
	}

	@Override
	protected void release(boolean resetProperties) {
		MessengerLog.logReleaseBegin(logger);

		closeAll();
		// With resetProperties the cached host text and all settings are cleared, so the next
		// start must parse properties again.
		if ( resetProperties ) {
			cachedLocalhostAddress = null;
			config.reset();
		}

		MessengerLog.logReleaseEnd(logger);
	}

	@Override
	protected int getReconnectOnConnectionLostAttempts() {
		return config.getReconnectAttempts();
	}

	@Override
	protected int getReconnectOnConnectionLostDelay() {
		return config.getReconnectDelay();
	}
}
