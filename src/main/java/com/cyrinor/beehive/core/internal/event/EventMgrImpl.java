package com.cyrinor.beehive.core.internal.event;

import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.environment.LifecycleListenerException;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.event.EventHandler;
import com.cyrinor.beehive.core.capi.event.EventMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.core.internal.registration.ServerInformation;
import com.cyrinor.beehive.core.internal.registration.ServerRegistrationMgr;
import com.cyrinor.beehive.messaging.capi.MessageListener;
import com.cyrinor.beehive.messaging.capi.MessagingException;
import com.cyrinor.beehive.messaging.capi.Messenger;
import com.cyrinor.beehive.messaging.capi.MessengerProvider;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

/**
 * <p>
 * The event manager is used to create event channels and support synchronous 
 * and asynchronous publish subscriber scenarios.
 * For each event channel there are any number of handlers possible. Such
 * handlers can be added and removed during system runtime to subscribe to an 
 * existing channel. Also if a channel does not exist yet, the channel will be
 * created with registering such a handler. 
 * </p><p>
 * The asynchronous method of the EventMgr allows to publish any event which implements
 * the Serializable interface to any channel.
 * The synchronous method allows the implementation of a synchronous distributed
 * publish subscribe scenario. Such implementations will simulate a 
 * request/response scheme and will wait for all servers acknowledging the
 * successful handling of the published event.
 * Therefore if any of the distributed servers fails to respond in 
 * the given timeout the publishing process will end logging an error.
 * </p>
 * @see EventMgr
 */
public class EventMgrImpl implements EventMgr, EventHandler, MessageListener
{
	/**
	 * channel to distribute a synchronous event request over the cluster
	 */
	protected static final String SYNC_EVENT_REQ_CHANNEL = "SyncEventRequest";
	
	/**
	 * channel to send the synchronous event acknowledgment over the cluster
	 */
	protected static final String SYNC_EVENT_RESP_CHANNEL = "SyncEventResponse";
	
	/**
	 * event subscribers container: any number of subscribers per event channel 
	 */
	private final ConcurrentMap<String, List<EventHandler>> channels;
	
	/**
	 * messaging connection to distribute events over cluster
	 */
	private Messenger messenger;
	
	/**
	 * All the distribution lists for ongoing events.
	 * The key: the unique ID of an event.
	 * The value: the list of server IDs that have to respond.
	 */
	private final Map<String, Set<String>> distributionLists;
	
	/**
	 * the registration manager for all servers in the cluster
	 */
	@Inject
	private ServerRegistrationMgr registrationMgr;
	@Inject
	private ORMMgr ormMgr;
	
	private ExecutorService asyncExecutor;
	/**
	 * Thread names run AsyncEventDistribution-1, -2, and so on, since the counter starts at 1.
	 */
	private AtomicInteger asyncThreadCounter = new AtomicInteger(1);
	
	@Inject
	protected EventMgrImpl(Map<String, Set<EventHandler>> eventHandlers)
	{
		distributionLists = new ConcurrentHashMap<>();
		channels = new ConcurrentHashMap<>();
		for (String channel : eventHandlers.keySet())
		{
			Set<EventHandler> channelHandlers = eventHandlers.get(channel);
			// Each injected handler set is copied into a copy-on-write list, so dispatch can
			// iterate while handlers are added or removed.
			channels.put(channel, new CopyOnWriteArrayList<>(channelHandlers));
		}
		
		// Defaults to the number of processors. A configured value of 0 or less makes
		// newFixedThreadPool throw IllegalArgumentException, so construction fails.
		int threadCount = readConfig("event.async.threadcount", Runtime.getRuntime().availableProcessors());
		
		asyncExecutor = Executors.newFixedThreadPool(threadCount, r ->
				new Thread(r, "AsyncEventDistribution-" + asyncThreadCounter.getAndIncrement()));
	}
	 
	/**
	 * Returns defaultValue when the setting is not a number, e.g. "abc" with a default of 8 gives
	 * 8 and logs a warning.
	 */
	private int readConfig(String configName, int defaultValue)
	{
		int result = defaultValue; 
		try
		{
			result = Integer.parseInt(ConfigurationMgr.getString(configName, String.valueOf(defaultValue)));
		}
		catch (NumberFormatException nfe)
		{
			Logger.warn(this, 
					"Could not parse the configuration '{}'. Fall back to the default: {}",
					configName,
					defaultValue,
					nfe);
		}
		return result;
	}

	/**
	 * Get the singleton instance.
	 * 
	 * @deprecated just inject the correct type directly
	 * 
	 * @return the singleton instance
	 */
	@Deprecated
	public static EventMgr getInstance()
	{
		return NamingMgr.getObjectGraph().getInstance(EventMgr.class);
	}

	public void onStartupHook() throws LifecycleListenerException
	{
		String channelName = "cyrinor.event";
		// In DB init mode events stay local: the no-op messenger sends nothing, and the sync
		// request and response handlers are not registered.
		if (ServerEnvironment.getInstance().isDBInitMode())
		{
			messenger = MessengerProvider.getInstance().createNoOpMessenger(channelName);
			return;
		}
		
		try
		{
			Properties properties = ServerEnvironment.getInstance().getProperties();
			messenger = MessengerProvider.getInstance().createMessenger(channelName, properties);
			messenger.registerListener(this);
			
			// register special handlers for synchronized events
			registerEventHandler(this, SYNC_EVENT_REQ_CHANNEL);
			registerEventHandler(this, SYNC_EVENT_RESP_CHANNEL);
		}
		catch (MessagingException e)
		{
			throw new LifecycleListenerException(
					"ISH-CORE-2510 : Could not initialize messenger!",
					e);
		}
	}

	public void onShutdownHook()
	{
		try
		{
			// Queued async deliveries get up to 30 seconds to finish. If they do not finish,
			// shutdown continues anyway; the result of awaitTermination is ignored.
			asyncExecutor.shutdown();
			asyncExecutor.awaitTermination(30, TimeUnit.SECONDS);
		} catch (InterruptedException e)
		{
			Logger.error(this, "Error while shutdown event manager.", e);
		}

		if (messenger != null)
		{
			MessengerProvider.getInstance().releaseMessenger(messenger);
			// With messenger null, sendEvent skips the cluster and events reach only local
			// handlers.
			messenger = null;
		}
		
		// Remove special handlers for synchronized events
		unregisterEventHandler(this, SYNC_EVENT_REQ_CHANNEL);
		unregisterEventHandler(this, SYNC_EVENT_RESP_CHANNEL);
	}

	/**
	 * Subscribes an {@link EventHandler} to an event channel.
	 * If the event channel does not exist yet, it will be created and will have 
	 * no further action until an event handler subscribers to it.
	 * If the {@link EventHandler} was already registered to the event channel, 
	 * it will be ignored to add the event handler a second time.
	 * @param channel The channel to which the handler listens. May not be
	 * 				  absent
	 * @param handler The <code>EventHandler</code> to add. May not be 
	 * 				  <code>null</code>.
	 * @throws IllegalArgumentException If one of the parameters is not set
	 */
	@Override
	public void registerEventHandler(EventHandler handler, String channel)
	{
		if (handler == null)
		{
			throw new IllegalArgumentException("Cannot register 'null' as EventHandler");
		}
		
		if (channel == null)
		{	
			throw new IllegalArgumentException("Cannot register EventHandler for channel 'null'");
		}
		
		// putIfAbsent followed by get makes concurrent first registrations share whichever list
		// won, so they all lock the same object below.
		channels.putIfAbsent(channel, new CopyOnWriteArrayList<EventHandler>());

		List<EventHandler> handlers = channels.get(channel);
		
		// this LOCKING algorithm is necessary instead of only a list.add(), 
		// because between contains calls multiple registrations for the same listener object 
		// can occur - this approach is only relevant for the very first subscriber
		synchronized (handlers)
		{
			if (!handlers.contains(handler))
			{
				handlers.add(handler);
			}
		}
	}

	/**
	 * Unsubscribes an event handler for an event channel.
	 * @param channel The channel from which the handler will be removed. May 
	 * 				  not be <code>null</code>.
	 * @param handler The <code>EventHandler</code> to remove. May not be
	 * 				  <code>null</code>.
	 * @throws IllegalArgumentException If one of the parameters is not set
	 */
	@Override
	public void unregisterEventHandler(EventHandler handler, String channel)
	{
		if (handler == null)
		{
			throw new IllegalArgumentException("Cannot unregister EventHandler 'null'");
		}

		if (channel == null)
		{
			throw new IllegalArgumentException("Cannot unregister EventHandler for channel 'null'");
		}

		List<EventHandler> handlers = channels.get(channel);
		
		// no need to make a synchronized call here, since if there are events 
		// dispatched we have the same handler listen twice
		if (handlers != null)
		{
			// The channel entry stays in the map even after its last handler is removed.
			handlers.remove(handler);
		}
	}	

	/**
	 * This method send the event to the messanger
	 * 
	 * @param event The <code>Serializable</code> event to send. The
	 * 				<code>java.io.Serializable</code> interface must be implemented
	 * 				and the object must be serializable and deserializable.
	 * @param channel The name of the channel.
	 */
	private void sendEvent(Serializable event, String channel)
	{
		try
		{
			// Before startup and after shutdown the messenger is null and nothing is sent.
			// Messaging failures are only logged, so callers still deliver locally.
			if (messenger != null)
			{
				messenger.sendMessage(createTransportMessage(event, channel));
			}
		}
		catch (MessagingException e)
		{
			Logger.error(this, 
					"Could not distribute event to event channel" + channel + ".",
					e);
		}
	}
	
	/**
	 * Wraps the event into a transport message carrying the local cluster and process id.
	 */
	private EventTransportMessage createTransportMessage(Serializable event, String channel)
	{
		// determine the local cluster id to be sent as part of message
		String clusterId = ServerEnvironment.getInstance().getClusterID();

		// determine the local process id to be sent part of messages
		String processId = ServerEnvironment.getInstance().getProcessID();

		EventTransportMessage transportMessage = new EventTransportMessage(channel, 
				clusterId, 
				processId,
				event);
		
		return transportMessage;
	}

	/**
	 * Propagates an event over the cluster and notifies the local subscribers
	 * in the calling thread.
	 * @param event The <code>Serializable</code> event to send. The
	 * 				<code>java.io.Serializable</code> interface must be 
	 * 				implemented and the object must be serializable and 
	 * 				deserializable.
	 * @param channel The name of the channel. 
	 * @throws IOException Thrown if an I/O error occurs.
	 */
	@Override
	public void distributeEvent(Serializable event, String channel) throws IOException
	{
		if (channel == null)
		{
			Logger.warn(this, "Cannot distribute event for channel 'null'");
			return;
		}
		
		// distribute message over cluster
		sendEvent(event, channel);

		// notify the registered handlers also locally
		processMessage(event, channel);
	}

	/**
	 * Propagates a synchronous event and waits until all servers responded.
	 * @param event The <code>Serializable</code> event to send. The
	 * 				<code>java.io.Serializable</code> interface must be 
	 * 				implemented and the object must be serializable and 
	 * 				deserializable.
	 * @param channel The name of the channel. 
	 * @param timeout Number of milliseconds to wait on responses
	 * @throws IOException Thrown if an I/O error occurs.
	 */
	@Override
	public void distributeSyncEvent(Serializable event, String channel, long timeout) throws IOException
	{
		if (channel == null)
		{
			Logger.warn(this, "Cannot distribute event for channel 'null'");
			return;
		}
		
		// wrap the event to track the responses
		SynchronizedEvent syncEvent = new SynchronizedEvent(event, channel, this.getServerID());
		
		// The distribution list is stored before the request is sent, so a response that arrives
		// first still finds it. The local server is in the list too and answers through its own
		// async delivery of the request.
		Logger.debug(this, "ISH-CORE-2526 : Distributed sync event {} to channel {}.", event, channel);

		// Initialize the distribution list 
		distributionLists.put(syncEvent.getID(), createDistributionList());

		// distribute the synchronized Event request
		distributeAsyncEvent(syncEvent, SYNC_EVENT_REQ_CHANNEL);
		
		// wait for the response events from the other servers or timeout
		waitForResponseEvents(syncEvent, timeout);
	}
	
	/**
	 * Propagates an asynchronous event over the cluster to the subscribers.
	 * @param event The <code>Serializable</code> event to send. The
	 * 				<code>java.io.Serializable</code> interface must be 
	 * 				implemented and the object must be serializable and 
	 * 				deserializable.
	 * @param channel The name of the channel. 
	 * @throws IOException Thrown if an I/O error occurs.
	 */
	@Override
	public void distributeAsyncEvent(Serializable event, String channel) throws IOException
	{
		if (channel == null)
		{
			Logger.warn(this, "Cannot distribute event for channel 'null'");
			return;
		}
		
		// distribute message over cluster
		sendEvent(event, channel);

		// notify the registered handlers also locally
		asyncExecutor.execute( () -> {
			try
			{
				// Local handlers run on a pool thread, not the caller's, and their failures are
				// only logged.
				processMessage(event, channel);
			} catch (IOException  e)
			{
				Logger.error(this, "Event handler could not handle the async event!", e);
			} finally {
				// Pool threads are reused, so ORM resources bound to this thread are closed after
				// every delivery.
				ormMgr.closeCurrentResources();
			}
		});
	}

	/**
	 * Text messages are ignored.
	 */
	public void receiveTextMessage(String message)
	{
		// the event communication always uses Serializable transport messages and never a String for transmission
	}

	/**
	 * Implementation of the synchronous part. This method is part of the receiving
	 * part of the messaging subsystem to process incoming EventTransportMessage objects.
	 */
	@Override
	public void receiveMessage(Serializable message) throws MessagingException
	{
		// Any message that is not an EventTransportMessage fails here with ClassCastException.
		Serializable event = ((EventTransportMessage) message).getPayload();
		String channel = ((EventTransportMessage) message).getChannelId(); 
		
		String clusterId = ServerEnvironment.getInstance().getClusterID();
		String processId = ServerEnvironment.getInstance().getProcessID();

		// ignore messages from foreign clusters and from this process itself
		if (!clusterId.equals(((EventTransportMessage) message).getClusterId()))
		{
			// Messages from a foreign cluster are logged and dropped. Messages from this process
			// are also skipped, since the sender already delivered them locally.
			Logger.warn(this, "Received message from a foreign cluster!");
		}
		else if (!processId.equals(((EventTransportMessage) message).getProcessId()))
		{
			try
			{
				// forward the message from the sender
				processMessage(event, channel);
			}	
			catch(IOException  e)
			{
				throw new MessagingException("Event handler could not handle the event!", e);
			}
			finally {
				// Closes the messaging thread's ORM resources after each delivery, even when
				// handling failed.
				ormMgr.closeCurrentResources();
			}
		}
	}

	/**
	 * This method process a message, send from a transport messanger
	 * 
	 * @param event The <code>Serializable</code> event to send. The
	 * 				<code>java.io.Serializable</code> interface must be 
	 * 				implemented and the object must be serializable and 
	 * 				deserializable.
	 * @param channel The name of the channel. 
	 * @throws IOException Thrown if an I/O error occurs.
	 */
	private void processMessage(Serializable event, String channel) throws IOException
	{
		if (channel == null)
		{
			Logger.warn(this, "Cannot process event for channel 'null'");
			return;
		}
		
		// the handler lists are copy-on-write, so iterating them works on a snapshot
		List<EventHandler> handlers = this.channels.get(channel);

		if (handlers != null)
		{
			for (EventHandler handler : handlers)
			{
				// An exception from one handler stops delivery to the handlers after it on this
				// channel.
				handler.handleEvent(event, channel);
			}
		}
	}

	/**
	 * Dispatches synchronized event requests and their responses.
	 * @param event The received event.
	 * @param channel The channel the event was received on.
	 * @throws IOException Thrown if an I/O error occurs.
	 */
	@Override
	public void handleEvent(Serializable event, String channel) throws IOException
	{
		if (SYNC_EVENT_REQ_CHANNEL.equals(channel) &&
				event instanceof SynchronizedEvent)
		{
			// Both sync channels are routed here; events of any other type on them are ignored.
			handleSynchronizedEvent((SynchronizedEvent) event);
		}
		else if (SYNC_EVENT_RESP_CHANNEL.equals(channel) &&
				event instanceof ResponseEvent)
		{
			handleResponseEvent((ResponseEvent) event);
		}
	}

	/**
	 * Handles a synchronized event request received from a remote server.
	 * @param syncEvent The original <code>SynchronizedEvent</code> (the event 
	 * 					send from the origin system).
	 * @throws IOException Thrown if an I/O error occurs.
	 */
	public void handleSynchronizedEvent(SynchronizedEvent syncEvent) throws IOException
	{
		// Built first so that id and source are set even if handling fails.
		ResponseEvent event = new ResponseEvent(syncEvent);
		
		try
		{
			processMessage(syncEvent.getOriginalEvent(), syncEvent.getOriginalChannel());
		}
		catch (IOException ex)
		{
			Logger.error(this, 
					"ISH-CORE-2512 : Error while handling synchronized event " + syncEvent.getOriginalEvent() +
					" on channel " + syncEvent.getOriginalChannel() + ".",
					ex);
			// set the exception in the response to send it back to the sender of the event
			event.setException(ex);
		}
		finally
		{
			// distribute response
			event.setRespondingAppServer(registrationMgr.getLocalServerInfo());
			// Sent even on failure, so the origin server does not wait until its timeout. A
			// runtime exception from a handler also reaches this point; it is not set on the
			// response and propagates after sending.
			distributeAsyncEvent(event, SYNC_EVENT_RESP_CHANNEL);			
		}
	}

	/**
	 * This method handles the responses from other servers after a synchronous
	 * event as been send to all other servers in the cluster.
	 * @param response The <code>ResponseEvent</code> containing the information
	 * about the responding server.
	 * @see #distributeSyncEvent(Serializable, String, long)
	 */
	public void handleResponseEvent(ResponseEvent response)
	{
		// Only handle the response message that concerns the server.
		if (!response.getSource().equals(getServerID()))
		{
			// Responses are broadcast to every server, and only those for sync events started here
			// carry this server's ID as source.
			return ;
		}
	
		Set<String> distributionList = distributionLists.get(response.getID());

		ServerInformation server = response.getRespondingAppServer();
		String name = "not set";

		if (server != null)
		{
			name = server.getDisplayName() + "@" + server.getHostName();
		}
		
		// Also reached when a response arrives after waitForResponseEvents has given up and
		// removed the list.
		if (distributionList == null)
		{
			Logger.debug(this, 
					"ISH-CORE-2513 : received message from unknown server {} in thread {}.",
					name,
					Thread.currentThread().getName());
		}
        else
		{
			// lock the synchronized set, as waitForResponseEvents() checks it under the same lock
			synchronized (distributionList)
			{
				boolean removed = distributionList.remove(server.getServerID());
				if (removed)
				{
					Logger.debug(this, 
							"ISH-CORE-2514 : received message from server {} in distribution list in thread {}.",
							name,
							Thread.currentThread().getName());
				}
				else
				{
					Logger.debug(this, 
							"ISH-CORE-2514 : received message from server {} not in distribution list in thread {}.",
							name,
							Thread.currentThread().getName());
				}
			}
		}
	}

	/**
	 * Creates the list of servers being involved in the react to a synchronized
	 * event (all the running application servers currently registered).
	 * @return the list of server IDs considered in distributing the sync event.
	 */
	private Set<String> createDistributionList()
	{
		// Collections.synchronizedSet locks on the set itself, so the synchronized blocks on a
		// distribution list guard compound steps with that same lock.
		Set<String> result = Collections.synchronizedSet(new HashSet<String>());
		
		Iterator<ServerInformation> it = 
		    registrationMgr.createServerInfoIteratorForCondition("AppServer", "running");
		while (it.hasNext())
		{
			ServerInformation info = it.next();
		    result.add(info.getServerID());
		}

	    return result;
	}

	/**
	 * Waits for all the responses from the server or a timeout.
	 * @param event the <code>SynchronizedEvent</code> that has been
	 *  send to all applications servers and that the method is waiting
	 *  for a response
	 * @param timeout the timeout value in milliseconds
	 */
	public void waitForResponseEvents(final SynchronizedEvent event, long timeout)
	{
		// retrieve the current distribution list from service
		Set<String> distributionList = distributionLists.get(event.getID());
		
		long start = System.currentTimeMillis();
		try
		{
			// Polls every 3000 ms, so the wait can exceed timeout by up to 3 s. With a timeout of
			// 10000, checks happen near 0, 3, 6 and 9 s, and the error is logged near 12 s. A
			// timeout of 0 or less logs the error without any check.
			while (System.currentTimeMillis() - start < timeout)
			{
				// lock the synchronized set for the compound check
				synchronized (distributionList)
				{
					// Servers that stopped running since the request are dropped, so the wait does
					// not hang on them; true means the list changed.
					if (distributionList.retainAll(createDistributionList()))
					{
						Logger.warn(this, 
								"ISH-CORE-2515 : the number of registered servers has changed!");
					}
					
					if (distributionList.isEmpty())
					{
						return; // done, all servers have responded
					}
				}
				
				Thread.sleep(3000);
			}

			Logger.error(this, 
					"ISH-CORE-2516 : Not all servers responded in {} ms on {}@{} : {}",
					timeout,
					event.getOriginalEvent(),
					event.getOriginalChannel(),
					getNonRespondingServerList(distributionList));
		}
		catch (InterruptedException e)
		{
			// if interrupted, stop waiting for the responses
		}
		finally
		{
			// always remove the distribution list from the service's internal map
			distributionLists.remove(event.getID());
		}
	}

	/**
	 * Gets the list of information about the non responding application
	 * servers.
	 * @param nonRespondingAppServers a set of server ID strings
	 * @return a newline separated list of app server names
	 */
	private String getNonRespondingServerList(Set<String> nonRespondingAppServers)
	{
		// One line per server ID, each ending in "\n"; an empty set gives "".
		String result = "";
		
		Iterator<String> it = nonRespondingAppServers.iterator();
		while (it.hasNext())
		{
			String serverid = it.next();
			result += getServerNameByID(serverid);
			result += "\n";
		}

		return result;
	}
	
	/**
	 * Return the server name of the server id.
	 * @param serverID the id of the server
	 * @return the name of the server
	 */
	private String getServerNameByID(String serverID)
	{
		String result = null;
		
		Iterator<ServerInformation> it = registrationMgr.createServerInfoIterator();
		
		// Stops at the first matching server ID.
		while (it.hasNext() && (result == null))
		{
			ServerInformation info = it.next();
			if (info.getServerID().equals(serverID))
			{
				result = info.getDisplayName() + "@" + info.getHostName();
			}
		}
		
		if (result == null) // should not happen
		{
			result = "unknown server with id " + serverID;
		}
		
		return result; 
	}

	public String getServerID()
	{
		// This ID is the source of sync events started here and is matched against
		// ResponseEvent.getSource().
		return registrationMgr.getLocalServerInfo().getServerID();
	}
}
