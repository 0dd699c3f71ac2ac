/*
 * Wraps another Messenger to offer a blocking broadcast to every running application server.
 * sendMessage wraps the payload in a SyncMessage and sends it through the delegate. It then polls
 * the response records, keyed by message ID and server ID, until each server counted as running
 * has written one or the timeout runs out. On each receiver, receiveMessage gets the SyncMessage
 * from the delegate, passes the inner payload to the local listeners and writes that server's
 * record. The sender then deletes the records it found and logs the servers that stayed silent.
 * initialize must run before any send, because it builds the delegate, registers this object with
 * it and sets the timeout and poll interval.
 */
package com.cyrinor.beehive.core.internal.messaging;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.core.internal.registration.ServerInformation;
import com.cyrinor.beehive.core.internal.registration.ServerRegistrationMgr;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.MBean;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.ManagedAttribute;
import com.cyrinor.beehive.messaging.capi.MessageInfo;
import com.cyrinor.beehive.messaging.capi.MessageListener;
import com.cyrinor.beehive.messaging.capi.MessagingException;
import com.cyrinor.beehive.messaging.capi.Messenger;
import com.cyrinor.beehive.messaging.capi.MessengerProperties;
import com.cyrinor.beehive.messaging.capi.MessengerProvider;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.orm.capi.transaction.TransactionContext;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLIntegrityConstraintViolationException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.inject.Inject;

import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

/**
 * This class wraps another Messenger and offers a synchronous mode for informing all servers that have
 * registered their {@link MessageListener}'s.<br><br>
 * A message is sent to all the running application servers and waits for the receipts of those servers for a given timeout.<br><br>
 * <code>
 * &lt;property name="channel1.timeout" value="..."/&gt;<br>
 * &lt;property name="channel1.pollInterval" value="..."/&gt;<br>
 * &lt;property name="channel1.wrapped.xxx" value="..."/&gt;<br>
 * <br>
 * &lt;property name="channel2.timeout" value="..."/&gt;<br>
 * &lt;property name="channel2.pollInterval" value="..."/&gt;<br>
 * &lt;property name="channel2.wrapped.xxx" value="..."/&gt;<br>
 * <br>
 * &lt;property name="channel3.timeout" value="..."/&gt;<br>
 * &lt;property name="channel3.pollInterval" value="..."/&gt;<br>
 * &lt;property name="channel3.wrapped.xxx" value="..."/&gt;<br>
 * </code>
 * 
 */
@MBean
public class SyncMessenger implements Messenger, MessageListener {
	/**
	 * Timeout for receiving responses.
	 */
	private Long timeout = Long.valueOf(10000); // 10 seconds

	/**
	 * Interval for checks if responses are received.
	 */
	private Long pollInterval = Long.valueOf(2000); // 2 seconds

	/**
	 * The external messenger the messages are delegated to.
	 */
	private Messenger messengerDelegate;

	/**
	 * All delegated listeners.
	 */
	private final Collection<MessageListener> delegateListeners = new ArrayList<MessageListener>();

	private static final Marker LOGMARKER = MarkerFactory.getMarker("syncmessaging");
	
	@Inject
	ORMMgr ormMgr;
	
	@Inject
	ServerRegistrationMgr serverRegMgr;

	@Inject
	SyncMessageResponsePOFactory syncMsgPOFactory;
	
	/**
	 * Default Constructor.
	 */
	public SyncMessenger() {
		// Runs the injection that the @Inject fields rely on; until it fills them they are null,
		// and the ORM, registration and factory calls would fail.
		NamingMgr.inject(this);
	}
	
	/**
	 * Sends the message to all running application servers and waits for their responses until the timeout.
	 * If this is the only running server, the message is handled immediately.
	 */
	@Override
	public void sendMessage(Serializable message) throws MessagingException {
		// The set of running AppServer IDs is taken once, so a server that starts during the wait
		// is not awaited; it holds this server's own ID when this server is registered as running.
		final Set<String> receivingServerIDs = getReceivingServerIDs();
		final Set<String> respondedServerIDs = new HashSet<String>(receivingServerIDs.size());

		final SyncMessage syncMessage = new SyncMessage(message);
		
		// Sets {} and {self} take the local path below; {other} or {self, other} broadcast. In the
		// latter case this server's own ID stays in the wait set, so its own response record is
		// awaited too.
		if ((receivingServerIDs.size() != 0) && ((receivingServerIDs.size() != 1) || !receivingServerIDs.contains(getServerID())))
		{
			Logger.debug(this, LOGMARKER, "{} is sending sync message {}.", getServerNameByID(getServerID()), syncMessage);
			
			// The start time is taken after the delegate send returns, so the send itself does not
			// count against the timeout.
			messengerDelegate.sendMessage(syncMessage);

			final long start = System.currentTimeMillis();
			int waitCount = 0;
			// Trace with timeout 10000 and pollInterval 2000: checks run at about 0, 2000, 4000,
			// 6000 and 8000 ms. After the sleep that reaches 10000 the condition fails, so a
			// record written after the last check counts as no response.
			while ((System.currentTimeMillis() - start) < this.timeout) {
				for (String serverID : receivingServerIDs) {
					if (!respondedServerIDs.contains(serverID)) {
						Logger.debug(this, LOGMARKER, "{} is waiting for response from {} for sync message {}...", 
								getServerNameByID(getServerID()), getServerNameByID(serverID), syncMessage);
						// A found record counts as that server's receipt, and a server marked as
						// responded is not queried again in later passes.
						if (null != getFactory().getObjectByPrimaryKey(new SyncMessageResponsePOKey(syncMessage.getMessageID(), serverID))) {
							respondedServerIDs.add(serverID);
							Logger.debug(this, LOGMARKER, "{} detected that {} responded within {} ms for sync message {}.", 
									getServerNameByID(getServerID()), getServerNameByID(serverID), waitCount, syncMessage);
						}				
					}
				}
				// Set equality is a valid end test because respondedServerIDs only ever gets IDs
				// taken from receivingServerIDs.
				if (respondedServerIDs.equals(receivingServerIDs)) {
					break;
				}
				try {
					Thread.sleep(pollInterval);
					// waitCount counts completed sleeps, not elapsed milliseconds.
					waitCount++;
				} catch (InterruptedException e) {
					// An interrupt ends the wait at once, so the record cleanup and timeout
					// logging below do not run for this message.
					throw new MessagingException("Error while waiting for server responses for sync message " + syncMessage, e);
				}
			}
			
			// checks for timeouts
			// log error if any timeout occurred

			List<MessageInfo> messageInfos = new ArrayList<MessageInfo>(); 					
			
			// Servers that stayed silent are logged as errors; the records of servers that
			// responded are deleted so they do not remain in the response table.
			for (String serverID : receivingServerIDs) {
				if (!respondedServerIDs.contains(serverID)) {
					Logger.error(this, "{} detected that {} did not respond within {} ms for sync message {}.", 
							getServerNameByID(getServerID()), getServerNameByID(serverID), timeout, syncMessage);
					messageInfos.add(new MessageInfo(getServerNameByID(getServerID()), getServerNameByID(serverID), "recipient didn't respond within " + timeout + "ms for sync message " + syncMessage));					
				} else {
					// removes the response PO of the server that responded
					try {
						// The transaction context is opened before the delete and closed in
						// finally, so it is released even when remove fails; a null context is
						// skipped.
						TransactionContext tCtx = ormMgr.getORMEngine().getTransactionManager().getTransactionContext();
						try {
							getFactory().remove(new SyncMessageResponsePOKey(syncMessage.getMessageID(), serverID));
						} finally {
							if (tCtx != null) {
								tCtx.close();
							}
						}
					} catch (Exception ex) {
						// The first failed removal stops the loop, so the records of any later
						// responders stay in place.
						throw new MessagingException("Could not remove "+SyncMessage.class.getSimpleName()+ " responses.", ex);
					}
				}
			}

		} else {
			Logger.debug(this, LOGMARKER, "{} is the only running server, immediately handle sync message {}.", 
					getServerNameByID(getServerID()), syncMessage);
			// With no other server to wait for, the payload goes straight to the local listeners
			// on the caller's thread, and no response record is written or read.
			handleSyncMessage(syncMessage);
			respondedServerIDs.add(getServerID());
		}
	}

	public void sendTextMessage(String message) throws MessagingException {
		sendMessage(message);
	}

	@Override
	public void registerListener(MessageListener messageListener) {
		// Duplicates are detected with equals, so registering the same listener twice keeps a
		// single entry and it gets each message only once.
		if (! delegateListeners.contains(messageListener)) {
			delegateListeners.add(messageListener);
		}
	}
	
	@Override
	public void unregisterListener(MessageListener messageListener) {
		// Removing a listener that was never registered changes nothing.
		delegateListeners.remove(messageListener);
	}

	/**
	 * Handles a received SyncMessage and records the response of this server.
	 */
	@Override
	public void receiveMessage(Serializable message) throws MessagingException {
		// Any message that is not a SyncMessage is ignored, with no delivery and no response
		// record.
		if (message instanceof SyncMessage) {
			final SyncMessage syncMessage = (SyncMessage)message;
			Logger.debug(this, LOGMARKER,  "{} received sync message {}.", getServerNameByID(getServerID()), syncMessage);
			
			// The listeners run before the record is written, so the sender sees this server's
			// receipt only after local handling ends. If a listener throws, no record is written
			// and the sender reports this server as silent.
			handleSyncMessage(syncMessage);

			ORMEngine ormEngine = ormMgr.getORMEngine();
			// The current JDBC connection is closed by try-with-resources once the record is
			// written or the write fails.
			try (Connection con = ormEngine.getJDBCManager().getCurrentConnection())
			{
				TransactionContext tCtx = ormEngine.getTransactionManager().getTransactionContext();
				try { 
					// The record's key is the message ID plus this server's ID, so a second
					// delivery of the same message clashes with the first record.
					getFactory().create(syncMessage.getMessageID(), getServerID());
				} finally {
					if (tCtx != null) {
						tCtx.close();
					}
				}
			} 
			catch (Exception ex)
			{   // an integrity constraint violation as cause means the response already exists
				// Only a failure whose direct cause is an integrity violation counts as an
				// existing record; the listeners have already been called again for that repeated
				// message.
				if ( !(ex.getCause() instanceof SQLIntegrityConstraintViolationException) ) {
					throw new MessagingException("Could not create "+SyncMessage.class.getSimpleName()+ " responses.", ex);
				}
				else {
					Logger.warn(this, LOGMARKER, "SyncMessageResponse already exists in database for MessageID '{}'and ServerID '{}', skipping creation....",syncMessage.getMessageID(),getServerID());
				}
			}
		}
	}

	/**
	 * Passes the wrapped message of the given SyncMessage to all delegated listeners.
	 * 
	 * @throws MessagingException
	 */ 
	protected void handleSyncMessage(SyncMessage message) throws MessagingException {
		final String serverName = getServerNameByID(getServerID());
		
		Logger.debug(this, LOGMARKER, "{} starts handling sync message {}.", serverName, message);			
		// Listeners run in registration order, and the first exception stops the rest and goes
		// back to the caller.
		for (MessageListener delegateListener : delegateListeners) {
			delegateListener.receiveMessage(message.getMessage());
		}
		Logger.debug(this, LOGMARKER, "{} finished handling sync message {}.", serverName, message);			
	}
	
	public void receiveTextMessage(String message) throws MessagingException {
		receiveMessage(message); 
	}

	@Deprecated
	public void initialize(Properties properties) throws MessagingException {
		// The channel name is the prefix for each key. With "channel1" the timeout comes from
		// "channel1.timeout"; with no name it comes from "timeout". A missing or non-numeric value
		// throws NumberFormatException.
		String channelName = properties.getProperty("internalSyncMessengerChannel");
		
		// initialize by own properties
		setTimeout(Long.parseLong(properties.getProperty(((channelName == null) ? "" : channelName + ".") + "timeout")));
		setPollInterval(Long.parseLong(properties.getProperty(((channelName == null) ? "" : channelName + ".") + "pollInterval")));
		
		// create wrapped Messenger using creation routine of MessengerProvider
		final MessengerProvider messengerProvider = new MessengerProvider() {
			@Override
			public synchronized Messenger createMessenger(String theChannelName, Properties theProperties) throws MessagingException {
				return createMessengerInstance(theChannelName, theProperties);
			}				
		};
		messengerDelegate = messengerProvider.createMessenger(((channelName == null) ? "" : channelName + ".") + "wrapped", properties);
		
		// register as listener
		messengerDelegate.registerListener(this);
	}

	public void initialize(MessengerProperties properties) throws NullPointerException, MessagingException
	{
		Properties originalProperties = properties.getOriginalProperties(false);
		// The channel name goes through the internal key that the Properties overload reads as its
		// key prefix.
		originalProperties.setProperty("internalSyncMessengerChannel", properties.getChannelName());
		initialize(originalProperties);
	}
	
	/**
	 * Unregisters from and releases the wrapped Messenger.
	 */
	@Override
	public void release() {
		// This object is detached from the delegate first, so no messages reach it while the
		// delegate is released.
		messengerDelegate.unregisterListener(this);
		messengerDelegate.release();
	}

	public boolean isInitialized() {
		return false;
	}

	public boolean isReleased() {
		return false;
	}

	/**
	 * @param pollInterval the pollInterval to set
	 */
	public void setPollInterval(long pollInterval) {
		this.pollInterval = pollInterval;
	}

	/**
	 * @param timeout the timeout to set
	 */
	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	/**
	 * @return the pollInterval
	 */
	@ManagedAttribute
	public long getPollInterval() {
		return pollInterval;
	}

	/**
	 * @return the timeout
	 */
	@ManagedAttribute
	public long getTimeout() {
		return timeout;
	}

	@ManagedAttribute
	public Integer getNumberOfReceivingServers() {
		// Each read runs a fresh query against the registration manager.
		return getReceivingServerIDs().size();
	}

	protected SyncMessageResponsePOFactory getFactory() {
		return this.syncMsgPOFactory;
	}

	protected PropertyMgr getPropertyMgr() {
		return PropertyMgr.getInstance();
	}

	protected String getServerID() {
		return ServerEnvironment.getInstance().getServerInfo().getServerID();
	}
	
	protected ServerRegistrationMgr getServerRegistrationMgr() {
		return this.serverRegMgr;
	}
	
	/**
	 * Linear scan of running AppServers that yields "displayName@hostName". An ID that is not
	 * running yields fallback text rather than null, so log calls never fail on it.
	 */
	protected String getServerNameByID(String serverID) {
		final Iterator<ServerInformation> serverInfos = getServerRegistrationMgr().createServerInfoIteratorForCondition("AppServer", 
																														"running");
		while (serverInfos.hasNext()) {
			ServerInformation serverInfo = serverInfos.next();
			if (serverInfo.getServerID().equals(serverID)) {
				return serverInfo.getDisplayName() + "@" + serverInfo.getHostName();
			}
		}
		return "unknown server with id " + serverID;
	}
	
	
	/**
	 * The set drops repeated IDs, so each server is counted once.
	 */
	protected Set<String> getReceivingServerIDs() {
		// get receiving server IDs
		final Set<String> serverIDs = new HashSet<String>();
		final Iterator<ServerInformation> serverInfos = getServerRegistrationMgr().createServerInfoIteratorForCondition("AppServer", 
																														"running");
		while (serverInfos.hasNext()) {
			ServerInformation serverInfo = serverInfos.next();
			serverIDs.add(serverInfo.getServerID());
		}
		return serverIDs;
	}

	protected Transaction getCurrentTransaction() {
		return ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction();
	}
}
