package com.cyrinor.beehive.core.internal.job;

import java.io.Serializable;
import java.util.Collection;

/**
 * Event to enable/disable the JobProcessorsServlet on other servers.
 * The collection determines which JobProcessorsServlet should be
 * enabled or disabled. This information is a collection of server-IDs.
 */
public class EnableJobProcessorEvent implements Serializable
{
    /**
     * The collection with all server IDs to enable.
     */
    private Collection serverIDs;

    /**
     * This flag determines, if the configuration has to be
     * updated with new settings.
     */
    private boolean storeConfig = false;

    /**
     * This is an empty event to force loading the configuration.
     */
    public EnableJobProcessorEvent()
    {
    }

    /**
     * This event stores the parameter in a collection.
     * @param jobProcessorsToEnable the collection with server IDs.
     * @param store whether the configuration has to be updated.
     */
    public EnableJobProcessorEvent(Collection jobProcessorsToEnable, boolean store)
    {
        // A null collection turns this event into a load request, and then the store flag has no
        // effect.
        serverIDs = jobProcessorsToEnable;
        storeConfig = store;
    }

    /**
     * Returns the collection with all enabled servers. This method
     * contains not the informations about the disabled servers.
     *
     * @return the list of enabled server IDs. It returns null if there is
     * no information about the enabled servers. This will happens
     * if the loadConfiguration-method returned true.
     */
    public Collection getJobProcessorsToEnable()
    {
        return serverIDs;
    }

    /**
     * This method returns true, if the configuration has be to be updated
     * with the information of this event.
     * @return true, if the configuration has to be updated. The configuration is up to date
     * if this method returns false.
     */
    public boolean storeConfiguration()
    {
        // Storing needs both a server list and the flag, so this is never true together with
        // loadConfiguration.
        return (serverIDs != null) && (storeConfig);
    }

    /**
     * This method returns true if the configuration has to be loaded
     * on the event target. This is the case if the list of enabled servers
     * is null.
     * @return true, if the configuration has to be loaded. This method is true
     * if the list of enabled servers is null.
     */
    public boolean loadConfiguration()
    {
        // The no-argument constructor always produces this case, which makes the target load its
        // configuration instead of applying a list.
        return (serverIDs == null);
    }
}
