/*
 * Builds the replication web service endpoint URL for one target system and obtains the service
 * port for it on first use. The URL is fixed at construction. The port comes from the given
 * provider and is cached, so later calls reuse it.
 */
package com.cyrinor.beehive.core.internal.staging.webservice;

import com.cyrinor.beehive.core.capi.staging.TargetSystem;
import com.cyrinor.beehive.core.capi.staging.webservice.ProcessWebObjects_PortType;
import com.cyrinor.beehive.core.capi.url.URLUtils;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * Utility object storing information required for replication to target system.
 *
 *
 */
public class ORMObjectReplicationTargetSystemInformation
{
    private URL url;
    private ProcessWebObjects_PortType webService;
    private TargetSystem targetSystem;
    private ORMObjectReplicationWebServiceProvider webServiceProvider;

    public ORMObjectReplicationTargetSystemInformation(TargetSystem targetSystem, ORMObjectReplicationWebServiceProvider webServiceProvider)
    {
        this.webServiceProvider = webServiceProvider;
        String targetServletPath = targetSystem.getTargetServletPath();
        if (targetServletPath == null)
        {
            /* Fall back to this server's own servlet path */
            targetServletPath = URLUtils.getServletPath();
        }

        // A web server URL W, servlet path /s and group g give
        // W/s/g/WebService/root/ProcessWebObjects.
        String url = targetSystem.getWebServerURL() + targetServletPath + '/' + targetSystem.getTargetServerGroup() + "/WebService/root/ProcessWebObjects";

        try
        {

            this.url = new URL(url);
            // Set only after the URL parses. On a malformed URL the constructor throws, and no
            // instance is returned.
            this.targetSystem = targetSystem;
        }
        catch (MalformedURLException ex)
        {
            // The message names the target system and the full URL string so a misconfigured entry
            // can be found.
            throw new RuntimeException("The target system '" + targetSystem.getName() + "' contains invalid URL: " + url, ex);
        }
    }

    public ProcessWebObjects_PortType getWebService() throws ServiceException
    {
        // Lazy: only the first call asks the provider. If the provider throws ServiceException,
        // the field stays null and the next call tries again.
        if (webService == null)
        {
            webService = webServiceProvider.getWebService(url);
        }
        return webService;
    }

    public URL getUrl()
    {
        return url;
    }

    public String getTargetSystemName()
    {
        return targetSystem.getName();
    }

    public TargetSystem getTargetSystem()
    {
        return targetSystem;
    }
}
