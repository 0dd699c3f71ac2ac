package com.cyrinor.common.webinterface.capi;

import com.cyrinor.beehive.core.capi.log.Logger;

import javax.inject.Singleton;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.WebTarget;

/**
 * Creates JAX-RS web targets for the URIs of remote web services. All targets share one client.
 */
@Singleton
public class WebTargetFactory
{
    private Client client;

    /**
     * Returns a web target for the given URI.
     * 
     * @param uri the URI of the remote resource
     * @return the web target, or null if none can be created (e.g. no JAX-RS client implementation
     *         is available, or the URI is invalid)
     */
    public WebTarget createWebTarget(String uri)
    {
        if (uri == null)
        {
            return null;
        }
        try
        {
            return getClient().target(uri);
        }
        catch (RuntimeException ex)
        {
            Logger.error(this, "Could not create web target for URI " + uri, ex);
            return null;
        }
    }

    private synchronized Client getClient()
    {
        if (client == null)
        {
            client = ClientBuilder.newClient();
        }
        return client;
    }
}
