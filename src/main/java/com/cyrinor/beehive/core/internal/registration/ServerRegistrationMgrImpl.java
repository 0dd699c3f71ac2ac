package com.cyrinor.beehive.core.internal.registration;

import com.cyrinor.beehive.core.capi.event.EventHandler;
import com.cyrinor.beehive.core.capi.event.EventMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.rendezvous.Rendezvous;
import com.cyrinor.beehive.rendezvous.TomcatAccessHelper;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.inject.Inject;

/**
 * Manager for handling known servers inside the distributed environment (a cluster).
 * It supports managing registration of AppServers and tracks registered servers in list.
 */
public class ServerRegistrationMgrImpl implements ServerRegistrationMgr, EventHandler
{

    // Use EventMgr to register a server
    @Inject
    private EventMgr eventMgr;

    // Service to compute the licensed servers
    @Inject
    private LicensedServersComputer licensedServersComputer;

    //the expiration period in ms
    private int expirationTime = 30000;

    // Event channel for registration and unregistration events
    public static final String REGISTRATION_CHANNEL = "registration"; //$NON-NLS-1$

    /**
     * Information about this server
     */
    private ServerInformation serverInfo;

    /**
     * List of all known servers categorized by ServerID
     */
    private final Map<String, ServerInformation> servers = new HashMap<String, ServerInformation>();

    /**
     * Cached list of licensed servers
     */
    private List<ServerInformation> licensedServers;

    /**
     * Last registration time in ms per server ID. Concurrent because expireServers reads it
     * without holding this object's monitor.
     */
    private final ConcurrentMap<String, Long> expirations = new ConcurrentHashMap<String, Long>();

    /**
     * True if the list of servers was modified, so cached list of licensed servers needs update.
     */
    private boolean modified = false;


    /**
     * Returns the singleton instance of this manager
     *
     * @return The singleton instance of this manager
     *
     * @deprecated Use injection instead
     */
    @Deprecated
    public static ServerRegistrationMgr getInstance()
    {
        return NamingMgr.getObjectGraph().getInstance(ServerRegistrationMgr.class);
    }

    /**
     * This method will do the following:
     * <ul>
     * <li>Read the registration and expiration intervals from the configuration</li>
     * <li>Create timer to send registration message in regular intervals</li>
     * <li>Create timer to expire servers that stopped registering</li>
     * </ul>
     */
    @Override
    public void onReadyHook()
    {
        // Pull registration time interval from configuration
        int registrationTime = 10000;

        // The property is in seconds. For example, "15" becomes 15000 ms. A non-numeric value logs
        // a warning and keeps the 10000 ms default.
        String prop = ServerEnvironment.getInstance().getProperty("cyrinor.registration.registrationTime");  //$NON-NLS-1$

        // Only apply if there's something configured
        if (prop != null)
        {
            try
            {
                registrationTime = Integer.parseInt(prop) * 1000;
            }
            catch (java.lang.NumberFormatException nex)
            {
                Logger.warn(this, nex.getMessage(), nex);
            }
        }

        // Pull expiration time interval from configuration
        expirationTime = 30000;

        // Same seconds-to-ms rule. expirationTime was reset to 30 s just above, so an absent or
        // unparsable value falls back to 30000 ms even on a repeated call.
        prop = ServerEnvironment.getInstance().getProperty("cyrinor.registration.expirationTime");  //$NON-NLS-1$

        // Only apply if there's something configured
        if (prop != null)
        {
            try
            {
                expirationTime = Integer.parseInt(prop) * 1000;
            }
            catch (java.lang.NumberFormatException nex)
            {
                Logger.warn(this, nex.getMessage(), nex);
            }
        }

        // Create registration timer
        new ServerRegistrationTimer(this, registrationTime).start();

        // Create expiration timer
        new ServerExpirationTimer(this, registrationTime).start();

        Logger.debug(this, "ServerRegistrationMgr started."); //$NON-NLS-1$
    }

    /**
     * Assign information about this server
     *
     * @param info current server info
     */
    @Override
    public synchronized void setLocalServerInfo(ServerInformation info)
    {
        serverInfo = info;
        // The local server is also kept in the servers map. Marking it modified forces the
        // licensed list to be recomputed on the next request.
        modified = true;
        servers.put(info.getServerID(), info);
    }


    /**
     * Information about this server
     *
     * @return info current server info
     */
    @Override
    public ServerInformation getLocalServerInfo()
    {
        return serverInfo;
    }

    /**
     * Method to start the connection and notification process. This queries the
     * Tomcat access helper for connector status. If this server is running and the connector
     * is available, the server information is distributed via {EventMgr}
     * This method is normally called by the ServerRegistrationTimer.
     */
    @Override
    public void connect()
    {
        ServerEnvironment senv = ServerEnvironment.getInstance();

        // Until the environment is ready nothing is sent. The registration timer calls again on
        // its next tick.
        if (!senv.isReady())
        {
            return;
        }

        boolean isConnectorAvailable = false;
        TomcatAccessHelper helper = Rendezvous.getTomcatAccessHelper();

        if (helper != null)
        {
            isConnectorAvailable = helper.isConnectorAvailable();
        }

        // Broadcast only while running with an available connector. If this keeps failing, other
        // servers drop this one once their expiration period passes.
        if (serverInfo != null && ServerStatusConstants.RUNNING.equals(serverInfo.getStatus()) && isConnectorAvailable)
        {
            ServerInformation currentServerInfo = senv.getServerInfo();

            // Update the local server info if it has changed
            if (!currentServerInfo.equals(serverInfo))
            {
                // Goes through the synchronized setter so the servers map and the modified flag
                // stay consistent with the new info.
                setLocalServerInfo(currentServerInfo);
            }

            // Only publish when server status is running (1 = register)
            ServerRegistrationEvent event = new ServerRegistrationEvent(serverInfo, 1);

            try
            {
                // A failed send is only logged. The next timer tick sends again.
                eventMgr.distributeEvent(event, REGISTRATION_CHANNEL);
            }
            catch (IOException io)
            {
                // Just report error
                Logger.error(this, "[core] Exception", io); //$NON-NLS-1$
            }

        }
    }

    /**
     * Method to start the disconnection and notification process. This prepares
     * the unregistration event and publishes the event via {EventMgr}
     */
    @Override
    public void disconnect()
    {
        // Without local info no unregistration is sent.
        if (serverInfo != null)
        {
            // Send the unregistration (2 = unregister)
            ServerRegistrationEvent event = new ServerRegistrationEvent(serverInfo, 2);
            try
            {
                eventMgr.distributeEvent(event, REGISTRATION_CHANNEL);
                Logger.debug(this, "Unregistration sent."); //$NON-NLS-1$
            }
            catch (IOException io)
            {
                // Just report error
                Logger.error(this, "[core] Exception", io); //$NON-NLS-1$
            }
        }
    }

    /**
     * Dispatches event type and calls appropriate handler
     *
     * @param event the received event
     * @param channel the channel the event was received on
     */
    @Override
    public void handleEvent(Serializable event, String channel)
    {
        if (!(event instanceof ServerRegistrationEvent))
        {
            return;
        }

        ServerRegistrationEvent e = (ServerRegistrationEvent)event;
        ServerInformation info = e.getServerInfo();

        // Type 1 registers. Any other type, including 2, unregisters.
        if (e.getType() == 1)
        {
            registerServer(info);
        }
        else
        {
            unregisterServer(info);
        }
    }

    /**
     * Method is used to register a server and to renew registration information.
     *
     * @param info the information about server to register.
     */
    @Override
    public synchronized void registerServer(ServerInformation info)
    {
        String serverID = info.getServerID();
        // The timestamp is refreshed on every heartbeat, even when the info is unchanged, so the
        // entry stays alive.
        expirations.put(serverID, new Long(System.currentTimeMillis()));

        ServerInformation existing = servers.get(serverID);

        // For a new ID existing is null and counts as changed. Identical heartbeats leave modified
        // untouched, so the licensed list is not recomputed each time.
        if (!info.equals(existing))
        {
            modified = true;
            servers.put(serverID, info);
            Logger.debug(this, "Server registered: {}@{}", info.getName(), info.getHost()); //$NON-NLS-1$
        }
    }

    /**
     * Method to unregister a server.
     *
     * @param info the information about server to unregister.
     */
    @Override
    public synchronized void unregisterServer(ServerInformation info)
    {
        String serverID = info.getServerID();
        expirations.remove(serverID);
        // Set even when the ID was never known, which forces a licensed-list recomputation.
        modified = true;
        servers.remove(serverID);
        Logger.debug(this, "Server unregistered: {}@{}", info.getName(), info.getHost()); //$NON-NLS-1$
    }

    /**
     * Makes sure that all AppServers that haven't
     * sent a registration during a specified period
     * are removed from the list.
     */
    public void expireServers()
    {
        long now = System.currentTimeMillis();

        List<ServerInformation> unregisterList = new ArrayList<ServerInformation>();
        // Snapshot of the IDs, so registrations arriving during the loop do not affect this pass.
        Set<String> names = new HashSet<String>(expirations.keySet());
        for (String name : names)
        {
            long expires = 0;
            // An ID removed since the snapshot gets expires 0 and counts as expired.
            Long lastConnect = expirations.get(name);
            if (lastConnect != null)
            {
                long last = lastConnect.longValue();
                // Example: last contact at 1,000,000 with expirationTime 30000 expires once now
                // passes 1,030,000.
                expires = last + expirationTime;
            }
            else
            {
                expires = 0;
            }

            if (expires < now)
            {
                ServerInformation info = servers.get(name);
                // IDs with a timestamp but no servers entry are skipped and keep their timestamp.
                if (info != null)
                {
                    Logger.debug(this, "Server registration expired for {}@{}", info.getName(), info.getHost()); //$NON-NLS-1$
                    unregisterList.add(info);
                }
            }
        }

        // Removal happens after the scan, each call taking the monitor separately.
        for (ServerInformation info : unregisterList)
        {
            unregisterServer(info);
        }
    }

    /**
     * Creates an iterator over all registered servers.
     *
     * @return iterator over the registered servers.
     */
    @Override
    public Iterator<ServerInformation> createServerInfoIterator()
    {
        // Remove expired servers, only return active ones
        expireServers();
        // The returned iterator walks a snapshot of the map's values.
        synchronized (this)
        {
            return new ArrayList<ServerInformation>(servers.values()).iterator();
        }
    }

    /**
     * Creates an iterator over licensed servers.
     *
     * @return iterator over the licensed servers.
     */
    @Override
    public synchronized Iterator<ServerInformation> createLicensedServerInfoIterator()
    {
        // Reuses the cached list until a registration change sets modified.
        if (!modified && licensedServers != null)
        {
            return licensedServers.iterator();
        }

        // Recomputed from all currently known servers, without running expireServers first.
        licensedServers = licensedServersComputer.getLicensedServers(servers.values());
        modified = false;

        return licensedServers.iterator();
    }

}
