package com.cyrinor.beehive.core.internal.registration;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.foundation.util.FilterIterator;

import java.util.Iterator;

/**
 * Common interface for managing server registrations. Each
 * server periodically broadcasts its own registration, so all
 * servers keep track of the currently registered servers.
 */
public interface ServerRegistrationMgr extends Manager
{

    /**
     * Key under which this manager is registered and looked up.
     */
    public static final String REGISTRY_NAME = "ServerRegistrationMgr"; //$NON-NLS-1$

    /**
     * Sets the information about this server.
     *
     * @param info the local server information
     */
    public abstract void setLocalServerInfo(ServerInformation info);

    /**
     * @return the information about this server
     */
    public abstract ServerInformation getLocalServerInfo();

    /**
     * This method is to be called when all managers are initialized. If
     * all criteria meet, this server information is broadcasted to all
     * other servers.
     *
     */
    void connect();

    /**
     * This method is to be called before a server is shut down.
     * Its purpose is to notify other servers that this server
     * will be disconnected.
     *
     */
    void disconnect();

    /**
     * Method is used to register a server and to renew registration information.
     *
     * @param info the information about server to register.
     */
    public void registerServer(ServerInformation info);

    /**
     * Method to unregister a server.
     *
     * @param info the information about server to unregister.
     */
    public void unregisterServer(ServerInformation info);

    /**
     * Creates an iterator over all registered servers.
     *
     * @return iterator over the registered servers.
     */
    Iterator<ServerInformation> createServerInfoIterator();

    /**
     * Creates an iterator over the registered servers matching
     * the given server type and status.
     *
     * @param serverType type of the server.
     * @param serverStatus status of the server.
     * @return iterator over the matching registered servers.
     */
    public default Iterator<ServerInformation> createServerInfoIteratorForCondition(String serverType, String serverStatus)
    {
        // Filters on top of createServerInfoIterator, so whatever that method does before
        // returning, such as dropping expired entries, happens before the type and status match is
        // applied.
        return new FilterIterator<>(createServerInfoIterator(), new ServerInfoFilterCondition(serverType, serverStatus));
    }

    /**
     * Creates an iterator over licensed servers.
     *
     * @return iterator over the licensed servers.
     */
    Iterator<ServerInformation> createLicensedServerInfoIterator();

    /**
     * Creates an iterator over the licensed servers matching
     * the given server type and status.
     *
     * @param serverType type of the server.
     * @param serverStatus status of the server.
     * @return iterator over the matching licensed servers.
     */
    public default Iterator<ServerInformation> createLicensedServerInfoIteratorForCondition(String serverType, String serverStatus)
    {
        // Same type and status filter, but over the licensed subset. Which servers count as
        // licensed is decided by createLicensedServerInfoIterator.
        return new FilterIterator<>(createLicensedServerInfoIterator(), new ServerInfoFilterCondition(serverType, serverStatus));
    }

    /**
     * Implementing manager behaviour on a ready signal for the system. This method must be called after
     * all managers are available.
     *
     */
    public void onReadyHook();

}
