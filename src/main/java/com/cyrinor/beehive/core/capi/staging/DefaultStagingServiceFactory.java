/*
 * Builds one remote StagingService proxy for each target system in the target cluster of the
 * staging context. For every target it first checks that the web server host resolves. It then
 * builds SOAP connection properties from the web server URL and server group, and looks the
 * service up through a JNDI InitialContext backed by the SOAP context factory. A SystemException,
 * NamingException or UnknownHostException on any target ends the loop and is rethrown as
 * ConnectLiveSystemException, so the caller gets either the full list or none.
 */
package com.cyrinor.beehive.core.capi.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.process.StagingContext;
import com.cyrinor.beehive.core.capi.url.URLUtils;
import com.cyrinor.beehive.core.rapi.soap.ConnectionProperties;
import com.cyrinor.beehive.core.rapi.staging.ConnectLiveSystemException;
import com.cyrinor.beehive.core.rapi.staging.StagingService;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * This default implementation of the {@link StagingServiceFactory} interface is capable of
 * replicating the staging environment to multiple live servers. To do this it establishes a SOAP connection to
 * each target system of the target cluster and looks up the {@link StagingService} there.
 * @see StagingService
 */
public class DefaultStagingServiceFactory implements StagingServiceFactory
{

	@Override
    public Collection<StagingService> createStagingServices(StagingContext ctx) throws ConnectLiveSystemException
    {
		ArrayList<StagingService> stagingServices = new ArrayList<StagingService>();
		try
		{
			// The root site is fetched once before the loop, and its domain name becomes the
			// request site of every connection.
			Domain rootSite = NamingMgr.getManager(DomainMgr.class).getRootSite();

			for (Iterator<TargetSystem> tsi = ctx.getTargetCluster().createTargetSystemsIterator(); tsi.hasNext();)
			{
				TargetSystem targetSystem = tsi.next();

				// fails early if the host of the target system cannot be resolved
				InetAddress.getByName(targetSystem.getWebServerURL().getHost());
				// Host and port are joined with a colon, so host "live1" with port 8080 gives the
				// address "live1:8080".
				ConnectionProperties con = new ConnectionProperties(
					targetSystem.getWebServerURL().getProtocol(),
					targetSystem.getWebServerURL().getHost() + ":" + targetSystem.getWebServerURL().getPort(),
					targetSystem.getTargetServerGroup());

				con.setRequestSite(rootSite.getDomainName());

				// Custom paths are used only when both are set; if either is null, both fall back
				// to the local servlet path and "/SOAP", so custom and default paths are never
				// mixed.
				if (null != targetSystem.getTargetServletPath() && null != targetSystem.getSoapPath())
				{
					con.setServletPath(targetSystem.getTargetServletPath());
					con.setSoapPath(targetSystem.getSoapPath());
				}
				else
				{
					con.setServletPath(URLUtils.getServletPath());
					con.setSoapPath("/SOAP");
				}

				// The target system itself is carried inside the connection properties under the
				// key "TargetSystem".
				con.put("TargetSystem", targetSystem);

				// A fresh environment and naming context is built per target, so each lookup sees
				// only its own connection properties.
				Hashtable<String, Serializable> env = new Hashtable<String, Serializable>();

				env.put(Context.INITIAL_CONTEXT_FACTORY, "com.cyrinor.beehive.core.rapi.soap.SOAPContextFactory");
				env.put("connectionProperties", con);


				Context namingCtx = new InitialContext(env);

				// The lookup key is the fully qualified interface name, and the result is cast to
				// StagingService.
				stagingServices.add((StagingService) namingCtx.lookup(StagingService.class.getName()));
			}
			 return stagingServices;
		}
		catch (SystemException ex)
		{
			throw new ConnectLiveSystemException("Could not contact staging service due to error in live system.", ex);
		}
		catch (NamingException ex)
		{
			throw new ConnectLiveSystemException("Could not contact staging service due to in valid naming.", ex);
		}
		catch (UnknownHostException ex)
		{
			throw new ConnectLiveSystemException("Error contacting staging service of live system due to: " + ex.getMessage(), ex);
		}
    }
}
