/*
 * Holds the settings of one JMS messenger channel, filled by JmsMessenger.parseProperties and read
 * while JMS objects are created and messages are sent. The three nested enums implement
 * EnumMessengerProperty, so a property text such as "activemq" or "Dups_Ok_Acknowledge" is matched
 * to a constant by a case-insensitive name compare, and two of them carry the javax.jms integer
 * that the session or publisher needs. reset puts every field back to its default (null, false or
 * 0), which JmsMessenger.release does when properties are reset, so a later parse starts from a
 * blank configuration.
 */
package com.cyrinor.beehive.messaging.internal.jms;

import com.cyrinor.beehive.messaging.capi.MessagingException;
import com.cyrinor.beehive.messaging.capi.MessengerProperties;

import javax.jms.DeliveryMode;
import javax.jms.Session;

final class JmsConfiguration {

	static enum JmsSessionAcknowledgeMode implements MessengerProperties.EnumMessengerProperty<JmsSessionAcknowledgeMode> {

		/**
		 * Each constant wraps the matching javax.jms.Session acknowledge code, so the configured
		 * choice can be passed straight to createTopicSession.
		 */
		AUTO_ACKNOWLEDGE(Session.AUTO_ACKNOWLEDGE), CLIENT_ACKNOWLEDGE(Session.CLIENT_ACKNOWLEDGE), DUPS_OK_ACKNOWLEDGE(
		                Session.DUPS_OK_ACKNOWLEDGE);

		private final int acknowledgeMode;

		private JmsSessionAcknowledgeMode(int acknowledgeMode) {
			this.acknowledgeMode = acknowledgeMode;
		}

		/**
		 * Returns the raw Session constant, e.g. AUTO_ACKNOWLEDGE gives Session.AUTO_ACKNOWLEDGE,
		 * as used for both send and receive sessions.
		 */
		int getSessionAcknowledgeMode() {
			return acknowledgeMode;
		}

		@Override
		public String getPropertyValue() {
			// The property text is the constant name in lower case, e.g. CLIENT_ACKNOWLEDGE gives
			// "client_acknowledge".
			return this.name().toLowerCase();
		}

		@Override
		public boolean equalToValue(String value) {
			// Case is ignored, so "auto_acknowledge" and "AUTO_ACKNOWLEDGE" both select
			// AUTO_ACKNOWLEDGE; any other spelling does not match.
			return this.name().equalsIgnoreCase(value);
		}
	}

	static enum JmsPublisherDeliveryMode implements MessengerProperties.EnumMessengerProperty<JmsPublisherDeliveryMode> {

		NON_PERSISTENT(DeliveryMode.NON_PERSISTENT), PERSISTENT(DeliveryMode.PERSISTENT);

		// DeliveryMode.NON_PERSISTENT = 1;
		// DeliveryMode.PERSISTENT = 2;
		private final int deliveryMode;

		private JmsPublisherDeliveryMode(int deliveryMode) {
			this.deliveryMode = deliveryMode;
		}

		/**
		 * Returned value goes to TopicPublisher.setDeliveryMode when the publisher is created.
		 */
		int getDeliveryMode() {
			return deliveryMode;
		}

		@Override
		public String getPropertyValue() {
			return this.name().toLowerCase();
		}

		@Override
		public boolean equalToValue(String value) {
			return this.name().equalsIgnoreCase(value);
		}
	}

	/**
	 * Selects which JNDI context factory JmsMessenger builds, and whether HornetQ
	 * duplicate-detection ids are added on send.
	 */
	static enum JmsBackend implements MessengerProperties.EnumMessengerProperty<JmsBackend> {

		// supported backends
		// the value of a property is the enum name in lower case
		HORNETQ, ACTIVEMQ;

		@Override
		public String getPropertyValue() {
			return this.name().toLowerCase();
		}

		@Override
		public boolean equalToValue(String value) {
			return this.name().equalsIgnoreCase(value);
		}
	}

	private JmsBackend backend;
	private String providerURL;
	private String topicName;
	private boolean receiveMessagesSync;
	private JmsSessionAcknowledgeMode sessionAcknowledgeMode;
	private JmsPublisherDeliveryMode publisherDeliveryMode;
	private boolean disableMessageId;
	private boolean disableMessageTimestamp;
	private boolean reconnect;
	/**
	 * Only set when reconnect is enabled; otherwise stays 0 from field default or reset.
	 */
	private int reconnectDelay;
	private int reconnectAttempts;
	private boolean showSendAndReceiveInfo;

	/**
	 * Clears every field, including the enums, so getters return null until parseProperties runs
	 * again; createJmsObjectsAndReceiver must not run on a reset configuration.
	 */
	void reset() {
		backend = null;
		providerURL = null;
		topicName = null;
		receiveMessagesSync = false;
		sessionAcknowledgeMode = null;
		publisherDeliveryMode = null;
		disableMessageId = false;
		disableMessageTimestamp = false;
		reconnect = false;
		reconnectDelay = 0;
		reconnectAttempts = 0;
		showSendAndReceiveInfo = false;
	}
	
	void setReconnect(boolean reconnect) {
		this.reconnect = reconnect;		
	}
	
	boolean canReconnect() {
		return reconnect;
	}

	void setReconnectDelay(int reconnectDelay) throws MessagingException {
		// Rejects negative values, e.g. -1 throws, while 0 is accepted.
		if ( reconnectDelay < 0 ) {
			throw new MessagingException("'reconnectDelay' is negative, check your channel configuration!");
		}
		this.reconnectDelay = reconnectDelay;
	}

	int getReconnectDelay() {
		return reconnectDelay;
	}

	int getReconnectAttempts() {
		return reconnectAttempts;
	}

	/**
	 * No range check here, unlike setReconnectDelay, so any int, including 0 or negative, is
	 * stored.
	 */
	void setReconnectAttempts(int reconnectAttempts) {
		this.reconnectAttempts = reconnectAttempts;
	}

	boolean isShowSendAndReceiveInfo() {
		return showSendAndReceiveInfo;
	}

	void setShowSendAndReceiveInfo(boolean showSendAndReceiveInfo) {
		this.showSendAndReceiveInfo = showSendAndReceiveInfo;
	}

	JmsBackend getBackend() {
		return backend;
	}

	void setBackend(JmsBackend backend) throws MessagingException {
		// Null is refused so the backend switch in JmsMessenger always has a constant to branch
		// on.
		if ( backend == null ) {
			throw new MessagingException("'backend' is null.");
		}
		this.backend = backend;
	}

	String getProviderURL() {
		return providerURL;
	}

	void setProviderURL(String providerURL) {
		this.providerURL = providerURL;
	}

	String getTopicName() {
		return topicName;
	}

	void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	boolean isReceiveMessagesSync() {
		return receiveMessagesSync;
	}

	void setReceiveMessagesSync(boolean receiveMessagesSync) {
		this.receiveMessagesSync = receiveMessagesSync;
	}

	JmsSessionAcknowledgeMode getSessionAcknowledgeMode() {
		return sessionAcknowledgeMode;
	}

	void setSessionAcknowledgeMode(JmsSessionAcknowledgeMode sessionAcknowledgeMode) throws MessagingException {
		// Null is refused because createTopicSession reads the integer mode from this value.
		if ( sessionAcknowledgeMode == null ) {
			throw new MessagingException("'sessionAcknowledgeMode' is null.");
		}
		this.sessionAcknowledgeMode = sessionAcknowledgeMode;
	}

	JmsPublisherDeliveryMode getPublisherDeliveryMode() {
		return publisherDeliveryMode;
	}

	void setPublisherDeliveryMode(JmsPublisherDeliveryMode publisherDeliveryMode) throws MessagingException {
		if ( publisherDeliveryMode == null ) {
			throw new MessagingException("'publisherDeliveryMode' is null.");
		}
		this.publisherDeliveryMode = publisherDeliveryMode;
	}

	boolean isDisableMessageId() {
		return disableMessageId;
	}

	void setDisableMessageId(boolean disableMessageId) {
		this.disableMessageId = disableMessageId;
	}

	boolean isDisableMessageTimestamp() {
		return disableMessageTimestamp;
	}

	void setDisableMessageTimestamp(boolean disableMessageTimestamp) {
		this.disableMessageTimestamp = disableMessageTimestamp;
	}

	/**
	 * Lists backend, provider, topic, session and publisher settings; the reconnect fields and
	 * showSendAndReceiveInfo are not part of the text.
	 */
	@Override
	public String toString() {
		return "JmsConfiguration [backend=" + backend + ", disableMessageId=" + disableMessageId
		                + ", disableMessageTimestamp=" + disableMessageTimestamp + ", providerURL=" + providerURL
		                + ", publisherDeliveryMode=" + publisherDeliveryMode + ", receiveMessagesSync="
		                + receiveMessagesSync + ", sessionAcknowledgeMode=" + sessionAcknowledgeMode + ", topicName="
		                + topicName + "]";
	}

}
