package com.cyrinor.beehive.core.internal.url;

import com.google.common.base.Strings;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.url.URLComposer;
import com.cyrinor.beehive.core.capi.url.URLRewriteHandler;
import com.cyrinor.beehive.core.capi.url.URLRewriteHandlerMgr;
import com.cyrinor.beehive.core.capi.url.URLUtils;
import com.cyrinor.beehive.core.internal.request.StorefrontSession;
import com.cyrinor.beehive.foundation.net.NetUtils;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Implementation of the {@link URLComposer} interface. 
 */
public class URLCompositionAdapter implements URLComposer
{
    /**
     * The session id is only added when both this flag and the caller's appendSID flag are true.
     */
    private boolean enableURLRewriting = false; // Specifies whether a servlet-engine managed session.id is appended to
                                                // the URL or not: 'JSESSION=sessionid'

    private static DomainMgr domainMgr = null;
    /**
     * Both managers are shared by all instances and filled on first use by the synchronized
     * getters below. Read them only through those getters.
     */
    private static URLRewriteHandlerMgr urlMgr = null;

    private URLRewriteHandler urlRewriteHandler = null; // local store for a URLRewriteHandler if one is explicitly
                                                        // set via setURLRewriteHandler

    @SuppressWarnings("javadoc")
    private final URI urlPrefixHttp;

    /**
     * Either prefix may be null. getWebServerURL then falls back to the URLUtils web server URL
     * for the requested protocol.
     */
    @SuppressWarnings("javadoc")
    private final URI urlPrefixSSL;



    /**
     * Creates an instance of a URL composition adapter without configured web server prefixes.
     */
    public URLCompositionAdapter()
    {
        // With no prefixes, every web server lookup uses the URLUtils fallback.
        this(null, null);
    }

    /**
     * Creates an instance of a URL composition adapter with the given web server prefixes.
     * 
     * @param httpPrefix The URI for non secure requests
     * @param httpsPrefix The URI for secure requests
     */
    public URLCompositionAdapter(URI httpPrefix, URI httpsPrefix)
    {
        urlPrefixHttp = httpPrefix;
        urlPrefixSSL = httpsPrefix;
    }

    /** 
     * Generates a URL prefix based on current request data or the configured web server URLs.
     * Properties for this methods are
     * <ul>
     *  <li>no port, secure access only -> https
     *  <li>no protocol -> protocol of the current request, otherwise https for secure access only, otherwise http
     *  <li>storefront session -> missing host and port are taken from the current request; if the protocol
     *  differs from the current request the port of the configured web server URL is used
     *  <li>no storefront session -> missing host and port are taken from the configured web server URL
     * </ul>
     * @param protocol no or empty protocol => use current request protocol or options above
     * @param host no or empty host => use current request host or configured host
     * @param port no or empty port => use current request port or configured port
     * @return URL with protocol, host and port.
     */
    @Override
    public URL createURLPrefix(String protocol, String host, String port)
    {
        URL standardURL;
        boolean protocolChanged;

        // This is null outside a request. The protocol lookups below check for that before reading
        // "_SCHEME".
        Request request = Request.getCurrent();

        // check whether we should use always secure communication
        if (Strings.isNullOrEmpty(port) && isSecureAccessOnly())
        {
            // An empty port under secure-only access forces https, even when the caller passed
            // "http".
            protocol = "https";
        }

        // take the protocol from the current request or the secure access setting
        if (Strings.isNullOrEmpty(protocol))
        {
            protocol = (request == null) ? null : (String)request.getObject("_SCHEME");
            if (protocol == null)
            {
                protocol = isSecureAccessOnly() ? "https" : "http";
            }
        }

        if (isStorefrontSession())
        {
            // A null request counts as a changed protocol, because equals(null) is false.
            protocolChanged = !protocol.equals((request == null) ? null : (String)request.getObject("_SCHEME"));

            // use current Host if no given host is set
            if (host == null || host.trim().length() == 0)
            {
                host = (String)request.getObject("_HOST");
            }

            // use current port if no given port is set
            if (port == null || port.trim().length() == 0)
            {
                if (protocolChanged)
                {
                    // The request port belongs to the other scheme, so the configured port of the
                    // target protocol is used. If that URL has no port (-1), the port stays unset.
                    standardURL = getWebServerURL(protocol);
                    if (standardURL.getPort() != -1)
                    {
                        port = String.valueOf(standardURL.getPort());
                    }
                }
                else
                {
                    port = (String)request.getObject("_SERVER_PORT");
                }
            }
        }
        else
        {
            // Outside a storefront session, the request's host and port are never used. The
            // configured URL for the protocol supplies them.
            standardURL = getWebServerURL(protocol);

            // use configured host if no given host is set
            if (host == null || host.trim().length() == 0)
            {
                host = standardURL.getHost();
            }

            // use configured port if no given port is set
            if (port == null || port.trim().length() == 0)
            {
                if (standardURL.getPort() != -1)
                {
                    port = String.valueOf(standardURL.getPort());
                }
            }
        }

        // build URL prefix
        try
        {
            if (port == null)
            {
                return new URL(protocol, host, new URL(protocol, host, "").getDefaultPort(), "");
            }
            return new URL(protocol, host, Integer.parseInt(port), "");
        }
        catch ( MalformedURLException ex )
        {
            // shall not happen cause we've created it
            throw new RuntimeException(ex);
        }
    }

    /**
     * Creates a URL for the given action and parameter.
     * @param appendSID flag if the trackint ID should be inserted here. if <code>false</code> any location of the
     * implementation class should insert the tracking ID.
     * @param protocol no or empty protocol => use current request protocol
     * @param host no or empty host => use current request host
     * @param port no or empty port => use current request port
     * @param action action to call
     * @param params parameter for the action
     * @return string with the autogenerated URL
     */
    @Override
    public String createURL(boolean appendSID, String protocol, String host, String port, URLAction action,
                    URLParameterSet params)
    {
        URL urlPrefix = null;

        // A null action yields an empty string before any prefix is computed.
        if (action == null)
        {
            return "";
        }

        urlPrefix = createURLPrefix(protocol, host, port);

        // Servlet and service actions never go through a rewrite handler. Each uses its own path.
        if (action instanceof URLServletAction)
        {
            return URLUtils.createURLString(
                            urlPrefix.getProtocol(),
                            urlPrefix.getHost(),
                            String.valueOf(urlPrefix.getPort()),
                            URLUtils.getServletPath(),
                            action,
                            params,
                            enableURLRewriting && appendSID);
        }

        if (action instanceof URLServiceAction)
        {
            return URLUtils.createURLString(
                            urlPrefix.getProtocol(),
                            urlPrefix.getHost(),
                            String.valueOf(urlPrefix.getPort()),
                            URLUtils.getRestPath(),
                            action,
                            params,
                            enableURLRewriting && appendSID);
        }

        // A pipeline action is compacted by a rewrite handler only if its domain exists, a handler
        // is found and compact returns non-null. Otherwise it falls through to the standard URL
        // below.
        if (action instanceof URLPipelineAction && !(action instanceof URLServiceAction))
        {
            String domainName = action.getActionDomainName();
            Domain domain = getDomainMgr().getDomainByName(domainName);
            URLRewriteHandler rewriteHandler = null;

            if (domain != null)
            {
                // The app URL identifier selects which application of the domain supplies the
                // registered handler.
                String appUrlId = ((URLPipelineAction)action).getAppUrlIdentifier();

                // an explicitly set rewrite handler takes precedence over the one registered
                // in the manager for the application
                rewriteHandler = getURLRewriteHandler();

                if (rewriteHandler == null)
                {
                    // look up the handler of the target application of this domain
                    rewriteHandler = getURLMgr().getHandler(domain.getApplication(appUrlId));
                }
            }
            else
            {
                Logger.debug(this, "createURL: Could not find domain with name '{}'", domainName);
            }

            if (rewriteHandler != null)
            {
                URLPipelineAction pAction = (URLPipelineAction)action;

                StringBuffer buffer = rewriteHandler.compact(
                                urlPrefix.getProtocol(),
                                urlPrefix.getHost(),
                                String.valueOf(urlPrefix.getPort()),
                                pAction.getServerGroup(),
                                domain,
                                pAction.getLocale(),
                                pAction.getAppUrlIdentifier(),
                                pAction.getCurrency(),
                                pAction.getPipeline(),
                                pAction.getPersonalizationGroupID(),
                                (params != null) ? params.toString() : null);
                if (buffer != null)
                {
                    // Both tracking-ID flags follow enableURLRewriting && appendSID, exactly like
                    // the createURLString calls.
                    StringBuffer out = URLUtils.insertTrackingIDs(
                                    buffer,
                                    Request.getCurrent().getSession(),
                                    enableURLRewriting && appendSID,
                                    enableURLRewriting && appendSID);
                    return out.toString();
                }
            }
        }

        // Reached for pipeline actions without a compacted result and for every other action type.
        return URLUtils.createURLString(
                        urlPrefix.getProtocol(),
                        urlPrefix.getHost(),
                        String.valueOf(urlPrefix.getPort()),
                        (action instanceof URLServiceAction) ? URLUtils.getRestPath() : URLUtils.getStandardPath(),
                        action,
                        params,
                        enableURLRewriting && appendSID);
    }

    @Override
    public Request getRequest()
    {
        return Request.getCurrent();
    }

    @Override
    public void setURLRewritingEnabled(boolean flag)
    {
        enableURLRewriting = flag;
    }

    @Override
    public boolean isURLRewritingEnabled()
    {
        return enableURLRewriting;
    }


    /**
     * Return the web server URL for the given protocol.
     * @param aProtocol The protocol http or https
     * @return The configured web server URL for the protocol; if no prefix is configured the web server URL
     * provided by {@link URLUtils} is returned, <code>null</code> if that URL is invalid.
     */
    @Override
    public URL getWebServerURL(String aProtocol)
    {
        try
        {
            // Secure-only access overrides the requested protocol, so an "http" lookup also gets
            // the SSL prefix.
            if (isSecureAccessOnly())
            {
                aProtocol = "https";
            }

            // The protocol match ignores case. If https is requested but no SSL prefix is set, the
            // http prefix is returned when present.
            if ("https".equalsIgnoreCase(aProtocol) && urlPrefixSSL != null)
            {
                return urlPrefixSSL.toURL();
            }
            else if (urlPrefixHttp != null)
            {
                return urlPrefixHttp.toURL();
            }

            // if no prefix is configured fall back
            return new URL(URLUtils.getWebServerURL(aProtocol));
        }
        catch ( MalformedURLException ex )
        {
            // An unusable URL is logged and null is returned instead of throwing.
            Logger.warn(this, "Url is invalid {} for protocol {}", URLUtils.getWebServerURL(aProtocol), aProtocol);
            return null;
        }
    }

    /**
     * @return Returns the urlRewriteHandler.
     */
    @Override
    public URLRewriteHandler getURLRewriteHandler()
    {
        // A handler set here takes precedence in createURL over the one the manager registers for
        // the application.
        return urlRewriteHandler;
    }

    /**
     * @param urlRewriteHandler The urlRewriteHandler to set.
     */
    @Override
    public void setURLRewriteHandler(URLRewriteHandler urlRewriteHandler)
    {
        this.urlRewriteHandler = urlRewriteHandler;
    }

    /**
     * @return Returns a reference to the DomainMgr.
     */
    private static synchronized DomainMgr getDomainMgr()
    {
        // This is looked up once and then reused. Synchronization keeps concurrent first calls
        // from racing on the static field.
        if (domainMgr == null)
        {
            domainMgr = NamingMgr.getManager(DomainMgr.class);
        }
        return domainMgr;
    }

    /**
     * @return Returns a reference to the URLRewriteHandlerMgr.
     */
    private static synchronized URLRewriteHandlerMgr getURLMgr()
    {
        if (urlMgr == null)
        {
            urlMgr = NamingMgr.getManager(URLRewriteHandlerMgr.class);
        }
        return urlMgr;
    }

    /**
     * Returns if the underlying session is a storefrontsession.
     * @return true if underlying session is a a storefrontsession
     */
    private boolean isStorefrontSession()
    {
        // The session manager is looked up by name on every call, so the result always reflects
        // the current session.
        Session current = ((SessionMgr)NamingMgr.getInstance().lookupManager("SessionMgr")).getCurrentSession();
        return (current instanceof StorefrontSession);
    }

    /**
     * Get a url composition adapter for the current application.
     * @param application the application the url should be generate for
     * @param useLiveSystem if set to true the url to the live system should be generated.
     * @return url composition adapter for application
     */
    public static URLCompositionAdapter getURLCompositionAdapter(Application application, boolean useLiveSystem)
    {
        URI httpPrefix = null;

        StagingMgr stagingMgr = NamingMgr.getManager(StagingMgr.class);
        String systemType = stagingMgr.getStagingSystemType();
        // The ".live" keys are consulted only on a staging system of type "EDITING".
        boolean isEditingSystem = "EDITING".equals(systemType);

        ConfigurationMgr configurationMgr = ConfigurationMgr.getInstance();
        // A null application reads the global configuration.
        Configuration config = (application == null) ? configurationMgr.getConfiguration() : configurationMgr.getConfiguration(application);

        String key = "cyrinor.WebServerURL";  // default key
        
        String webServerURL = null;
        
        // take the live server URL from the configuration if this is an editing system and
        // the live system should be used -> URL has key: .live
        if (useLiveSystem && isEditingSystem)
        {
            webServerURL = config.getString("cyrinor.WebServerURL.live", null);
        }
        
        // take the staging server URL if this is not an editing or processing system or if we should take
        // the live server URLs but this is not an editing system
        // -> URL has key: without .live
        if (webServerURL == null)
        {
            // Only a missing ".live" value falls back to the plain key. An empty ".live" value
            // skips it and ends in the local default below.
            webServerURL = config.getString(key, null);
        }
        if ((webServerURL == null) || (webServerURL.trim().length() == 0))
        {
            webServerURL = getDefaultWebServerURL();
        }
        else if (webServerURL.lastIndexOf(":") < 6)
        {
            webServerURL = webServerURL.concat(":").concat("80");
        }

        try
        {
            // An unparsable value leaves httpPrefix null, so the adapter falls back to URLUtils at
            // runtime.
            httpPrefix = new URI(webServerURL);
        }
        catch ( URISyntaxException ex )
        {
            Logger.warn(URLCompositionAdapter.class, "invalid configuration of http webserver '" + webServerURL + "'", ex);
        }

        // set custom WebServerSecureURL
        webServerURL = null;
        key  = "cyrinor.WebServerSecureURL";

        // take the live server URL from the configuration if this is an editing system and
        // the live system should be used -> URL has key: .live
        if (useLiveSystem && isEditingSystem)
        {
            webServerURL = config.getString("cyrinor.WebServerSecureURL.live", null);
        }
        
        // take the staging server URL if this is not an editing or processing system or if we should take
        // the live server URLs but this is not an editing system
        // -> URL has key: without .live
        if (webServerURL == null)
        {
            // This mirrors the http lookup above, with the secure keys and 443 as the appended
            // port.
            webServerURL = config.getString(key, null);
        }
        if ((webServerURL == null) || (webServerURL.trim().length() == 0))
        {
            webServerURL = getDefaultWebServerSecureURL();
        }
        else if (webServerURL.lastIndexOf(":") < 6)
        {
            webServerURL = webServerURL.concat(":").concat("443");
        }

        URI httpsPrefix = null;
        try
        {
            httpsPrefix = new URI(webServerURL);
        }
        catch ( URISyntaxException ex )
        {
            Logger.warn(URLCompositionAdapter.class, "invalid configuration of https webserver '" + webServerURL + "'", ex);
        }

        return (new URLCompositionAdapter(httpPrefix, httpsPrefix));
    }

    /**
     * Returns the default web server URL.
     * @return the default web server URL.
     */
    private static String getDefaultWebServerURL()
    {
        // The local host address with an explicit port 80 is used when nothing is configured.
        return "http://" + NetUtils.getLocalHostAddress() + ":" + "80";
    }

    /**
     * Returns the default web server SSL URL.
     * @return the default web server SSL URL.
     */
    private static String getDefaultWebServerSecureURL()
    {
        return "https://" + NetUtils.getLocalHostAddress() + ":" + "443";
    }
    
    /**
     * Get the host part of the configured webserver URL
     * @return host part of the configured webserver URL
     */
    public String getHost()
    {
        // This goes through getWebServerURL("http"), so under secure-only access it reports the
        // SSL host.
        return getWebServerURL("http").getHost();
    }

    /**
     * Get the port part of the configured webserver URL
     * @return port part of the configured webserver URL
     */
    public String getPort()
    {
        // This returns "-1" when the configured URL carries no explicit port.
        return String.valueOf(getWebServerURL("http").getPort());
    }
}
