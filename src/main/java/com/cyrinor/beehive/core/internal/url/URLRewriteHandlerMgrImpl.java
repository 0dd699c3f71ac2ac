package com.cyrinor.beehive.core.internal.url;

import com.google.inject.Injector;
import com.cyrinor.beehive.app.capi.AppException;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.url.URLRewriteHandler;
import com.cyrinor.beehive.core.capi.url.URLRewriteHandlerMgr;
import com.cyrinor.beehive.core.internal.urlrewrite.DomainSplitting;
import com.cyrinor.beehive.core.internal.urlrewrite.RuleParseException;
import com.cyrinor.beehive.orm.capi.common.ORMHelper;

import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.inject.Inject;

/**
 * Internal implementation of the URLRewriteManager
 */
public class URLRewriteHandlerMgrImpl implements URLRewriteHandlerMgr
{
	private static final String URL_REWRITE_HANDLER_PREF = "URLRewriteHandler";

	private static final String URL_REWRITE_ENABLED_PREF = "URLRewriteEnabled";

	private static final String URL_REWRITE_SITE_NAME_PREF = "URLRewriteSiteName";
	
	private static final String ENABLED_VALUE = "Enabled";
	
	@Inject
	private DomainMgr domainMgr;

	@Inject
	private ApplicationMgr applicationMgr;
	
	@Inject
	private Injector injector;
	
	/**
	 * Keyed by application UUID. An application without a handler property is stored with a null
	 * class, so later calls return null without logging again. A failed class load is not stored
	 * and is retried on every call.
	 */
	private final Map<String, Class<?>> applicationURLRewriteHandlers = Collections.synchronizedMap(new HashMap<String, Class<?>>());

	/**
	 * Holds the created handler per application UUID, so each handler is built and injected once.
	 */
	private final Map<String, URLRewriteHandler> applicationURLRewriteHandlerInstances = new HashMap<String, URLRewriteHandler>();

	/**
	 * Contains the domain splittings read from the cluster configuration.
	 */
	private Collection<DomainSplitting> globalDomainSplittings;
		
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.cyrinor.beehive.core.capi.url.URLRewriteManager#getExpandedURL(com.cyrinor.beehive.core.capi.request.Request)
	 */
	public String getExpandedURL(Request request)
	{
		String scheme = (String) request.getObject("_SCHEME");
		String host = (String) request.getObject("_HOST");
		String port = (String) request.getObject("_SERVER_PORT");
		String path = (String) request.getObject("_SCRIPT_NAME");
		path = path.concat((String) request.getObject("_PATH_INFO"));
		String query = (String) request.getObject("_QUERY_STRING");
		return expand(scheme, host, port, path, query);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.cyrinor.beehive.core.capi.url.URLRewriteManager#getExpandedURL(java.lang.String)
	 */
	public String getExpandedURL(String url)
	{
		try
		{
			URL collapsedURL = new URL(url);

			String scheme = collapsedURL.getProtocol();
			String host = collapsedURL.getHost();
			// a URL without an explicit port has its scheme's default port, which the expansion leaves out
			String port = Integer.toString(collapsedURL.getPort() < 0 ? collapsedURL.getDefaultPort() : collapsedURL.getPort());
			String path = collapsedURL.getPath();
			String query = collapsedURL.getQuery();

			return expand(scheme, host, port, path, query);
		}
		catch (MalformedURLException mue)
		{
			Logger.error(this, "Malformed URL", mue);
		}

		// Reached only for a malformed URL, which is logged.
		return null;
	}

	/**
	 * Expand the given 'collapsed' URL.
	 * 
	 * @param scheme the http or https scheme
	 * @param host the host name
	 * @param port the port number as string
	 * @param path the path to the servlet
	 * @param query the query string
	 * @return the expanded URL
	 */
	protected String expand(String scheme, String host, String port, String path, String query)
	{
		// check for Global Domain Splittings
		Collection<DomainSplitting> globalSplittings = getGlobalDomainSplittings();

		try
		{
			for (DomainSplitting domainSplitting : globalSplittings)
			{
				Application anApplication = domainSplitting.getApplication();
				for (String hostName : domainSplitting.getHostList())
				{
					if (anApplication != null && host.equals(hostName))
					{
						URLRewriteHandler handler = getHandler(anApplication);
						if (handler != null)
						{
							// use rewrite handler for Expanding the URL
							return handler.expand(scheme, host, port, path, query);
						}
					}
				}
			}
		}
		finally
		{
			// clean up iterator
			ORMHelper.closeCollection(globalSplittings);
		}

		// check if Host was used as alias for domain
		//
		Iterator<Domain> allSites = domainMgr.createSitesIterator();
		try
		{
			while(allSites.hasNext())
			{
				Domain aSite = allSites.next();
				String name = aSite.getDomainName();
				String shortdomain = this.getShortName(aSite);
				if (null != shortdomain)
				{
					name = shortdomain;
				}
				// This is a substring test on the whole path, not a segment match, and the same
				// applies to URL identifiers below. The longest contained identifier wins: with
				// "b" and "b2c" and a path containing "/b2c/", "b2c" is chosen.
				if (path.contains(name))
				{
					// get Rewrite handler for a matching application URL identifier
					Iterator<Application> applications = domainMgr.getApplications(aSite).iterator();
					
					String maxMatchingUrlId = "";
					Application maxMatchingApp = null;
					while(applications.hasNext())
					{
						Application application = applications.next();
						
						if (path.contains(application.getUrlIdentifier()) && application.getUrlIdentifier().length() > maxMatchingUrlId.length())
						{
							maxMatchingUrlId = application.getUrlIdentifier();
							maxMatchingApp = application;
						}
					}
					
					// If no URL identifier occurs in the path, the site's default application is
					// used.
					if ( maxMatchingApp == null )
					{
						maxMatchingApp = aSite.getDefaultApplication();
					}
					
					URLRewriteHandler handler = getHandler(maxMatchingApp);
					if (null != handler)
					{
						// use rewrite handler for Expanding the URL
						return handler.expand(scheme, host, port, path, query); 
					}
				}
			}
		}
		finally
		{
			// clean up iterator
			ORMHelper.closeIterator(allSites);
		}		
		
		// no global splittings found, check all applications for a matching URL rewrite handler
		//
		Collection<Application> applications = applicationMgr.getAllApplications();
		try
		{
			// Only this stage skips handlers that return null and continues with the next
			// application.
			for (Application application : applications)
			{
				URLRewriteHandler handler = getHandler(application);
				if (handler != null)
				{
					String expandedURL = handler.expand(scheme, host, port, path, query);
					if (expandedURL != null)
						return expandedURL;
				}
			}
			
			return null;
		}
		finally
		{
			// clean up list
			ORMHelper.closeCollection(applications);
		}
	}

	/**
	 * Get the handler of the application.
	 * 
	 * @param application
	 *            the application
	 * @return the handler
	 */
	public URLRewriteHandler getHandler(Application application)
	{
		URLRewriteHandler handler = null;

		if (application != null)
		{
			// only rewriting for enabled applications
			if (getEnabled(application))
			{
				Class<?> handlerClass = null;

				String applicationUUID = application.getUUID();

				synchronized (applicationURLRewriteHandlerInstances)
				{
					if (applicationURLRewriteHandlerInstances.containsKey(applicationUUID))
					{
						return applicationURLRewriteHandlerInstances.get(applicationUUID);
					}
				}

				if (applicationURLRewriteHandlers.containsKey(applicationUUID))
				{
					handlerClass = applicationURLRewriteHandlers.get(applicationUUID);
				}
				else
				{
					String handlerName = application.getConfiguration().getString(URL_REWRITE_HANDLER_PREF);
					if (handlerName == null || handlerName.trim().length() == 0)
					{
						Logger.error(this, "Application {} does not define property {}", application, URL_REWRITE_HANDLER_PREF);
						applicationURLRewriteHandlers.put(applicationUUID, null);
						return null;
					}

					try
					{
						handlerClass = Class.forName(handlerName);
						applicationURLRewriteHandlers.put(applicationUUID, handlerClass);
					}
					catch (Exception ex)
					{
						Logger.error(this, "Failed to load URL rewrite handler class: {}", handlerName, ex);
					}
				}

				if (handlerClass == null)
				{
					return null;
				}

				// instantiate handler, preferring a constructor taking the application
				try
				{
					Constructor<?> constructor = null;

					try
					{
						// A public constructor taking an Application is preferred. Otherwise the
						// public no-argument constructor is used.
						constructor = handlerClass.getConstructor(Application.class);						
					}
					catch (NoSuchMethodException e)
					{    
						// nothing to do because constructor is already null
					}

					if (constructor == null)
					{
						handler = (URLRewriteHandler) handlerClass.newInstance();
					}
					else
					{
						handler = (URLRewriteHandler) constructor.newInstance(application);
					}
					
					// inject members into the handler
					injector.injectMembers(handler);
					
					synchronized (applicationURLRewriteHandlerInstances)
					{
						applicationURLRewriteHandlerInstances.put(applicationUUID, handler);
					}
				}
				catch (Exception ex)
				{
					// On failure nothing is cached, so instantiation is attempted again on the
					// next call.
					Logger.error(this, "Error instantiating URL rewrite handler {}!", handlerClass.getName(), ex);
				}
			}
		}

		return handler;
	}
	
	/**
	 * Get the handler name of the site.
	 * 
	 * @param site the site
	 * @return the name of the handler
	 */
	public String getHandlerName(Domain site)
	{
		return site.getConfiguration().getString(URL_REWRITE_HANDLER_PREF);		
	}

	/**
	 * Get the handler of the site.
	 * 
	 * @param site the site
	 * @return the handler
	 * @deprecated use {@link #getHandler(Application)} instead
	 */
	@Deprecated	
	public URLRewriteHandler getHandler(Domain site)
	{
		return getHandler(site.getDefaultApplication());
	}

	/**
	 * Checks is URL rewriting is enabled or disabled for the site.
	 * 
	 * @param site the site
	 * @return true when enabled, otherwise false
	 * @deprecated use {@link #getEnabled(Application)} instead
	 */
	@Deprecated
	public boolean getEnabled(Domain site)
	{
		return getEnabled(site.getDefaultApplication());
	}

	/**
	 * Checks is URL rewriting is enabled or disabled for the application.
	 * 
	 * @param application
	 *            the application
	 * @return true when enabled, otherwise false
	 */
	public boolean getEnabled(Application application)
	{
		try
		{
			// The result is not used; the call only detects applications whose app cannot be
			// obtained, which count as disabled.
			application.getApp();
		}
		catch (AppException ex)
		{
			// in case of failed apps return disabled
			return false;
		}

		// Only the exact, case-sensitive value "Enabled" turns rewriting on. A missing property
		// counts as "Disabled".
		String value = application.getConfiguration().getString(URL_REWRITE_ENABLED_PREF, "Disabled");
		return value != null && value.equals(ENABLED_VALUE);
	}
		
	/**
	 * Returns the short name of the site.
	 * 
	 * @param site
	 *            the site
	 * @return the short name (alias) of the site
	 */
	public String getShortName(Domain site)
	{
		String siteName = site.getConfiguration().getString(URL_REWRITE_SITE_NAME_PREF);

		// An empty alias is treated as no alias.
		if (siteName != null && !siteName.equals(""))
		{
			return siteName;
		}
		else
		{
			return null;
		}
	}

	/**
	 * returns the domain instance that matches a given short name or a domain name.
	 * 
	 * @param aName
	 *            the short name (alias) of a site
	 * @return site object, if matching site was found; null otherwise
	 */
	public Domain getDomainByShortName(String aName)
	{
		// try to get the Domain using the name directly
		Domain site = domainMgr.getSiteByName(aName);
		if (site != null)
		{
			return site;
		}

		// iterate over all the sites to find the site with matching name
		Iterator<Domain> sites = domainMgr.createSitesIterator();
		try
		{
			while (sites.hasNext())
			{
				site = sites.next();
				String siteName = getShortName(site);
				if (siteName != null && siteName.equals(aName))
				{
					return site;
				}
			}
		}
		finally
		{
			// clean up iterator
			ORMHelper.closeIterator(sites);
		}
		return null;
	}

	/**
	 * Returns all global domain splittings.
	 * 
	 * @return the collection of all domain splittings
	 */
	public synchronized Collection<DomainSplitting> getGlobalDomainSplittings()
	{
		// Built once on first use under this object's lock. Later changes to the cluster
		// configuration are not picked up.
		if (globalDomainSplittings == null)
		{
			// create domain splitting list
			globalDomainSplittings = new LinkedList<DomainSplitting>();

			// read global configuration settings
			Configuration configuration = ConfigurationMgr.getInstance().getClusterConfiguration().subConfig("domainsplitting");

			// identifier of each splitting
			String id;
			for (String key : configuration.getKeys())
			{
				// Each splitting is named by the text before the first '.' of a key ending in
				// "host", e.g. "shop1.host" gives id "shop1". A splitting that fails to parse is
				// logged and left out.
				if (key.endsWith("host"))
				{
					id = key.substring(0, key.indexOf("."));

					try
					{
						DomainSplitting domainSplitting = new DomainSplitting(configuration.subConfig(id).getFullQualifiedProperties(), id);
						globalDomainSplittings.add(domainSplitting);
					}
					catch (RuleParseException e)
					{
						Logger.error(this, "Error parsing domain splitting properties of id {}!", id, e);
					}
				}
			}
		}

		return globalDomainSplittings;
	}
}
