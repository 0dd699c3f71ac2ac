package com.cyrinor.beehive.smc.internal.clusterinfo;

import java.io.Serializable;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.registration.ServerRegistrationMgr;

/**
 * The abstract base class of all beehive-specific events for the cluster information services and their related Event Handlers.
 */
public abstract class ClusterInfoEvent implements Serializable
{

    /**
     * The id of the server where this event was triggered from (if used in cluster)
     */
    protected String serverID;

    /**
     * Constructor for the clusterinfo event base class.
     */
    public ClusterInfoEvent()
    {
        super();

        // Set from the local server registration whenever this constructor runs; every event
        // subclass inherits it, and construction needs ServerRegistrationMgr and its local server
        // info to be available.
        this.serverID = NamingMgr.getManager(ServerRegistrationMgr.class).getLocalServerInfo().getServerID();
    }

    /**
     * Gets the id of the server where this event was triggered from (if used in cluster)
     * 
     * @return the serverID
     */
    public String getSenderServerID()
    {
        return serverID;
    }

}
