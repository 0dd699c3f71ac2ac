package com.cyrinor.beehive.core.capi.url;

import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.internal.url.URLAction;
import com.cyrinor.beehive.core.internal.url.URLParameterSet;

import java.net.URL;

/**
 * The purpose of the URLComposer is to hide the complexity of creating a URL and to allow different implementations
 * with different URL semantics. Implementors of this interface have a deep knowledge about the implementation
 * of the URLs to be created. A FrontendURLComposer knows each URL format and can create URLs for a dynamic
 * pipeline and/or a pipeline call. An BackendURLComposer creates URLs like used for the static webserver configured
 * for this application. Elements of the URL are filled with values taken either from the current Request, from the
 * PipelineDictionary, or are just provided. Knowledge about how these parts are placed into a composed URL is
 * encapsulated in the implementing class.
 * 
 * All parameters for the URL are passed via transfer objects.
 * these objects contain the data to be composed in human readable form. Human readable includes that the
 * pipeline as well as the start node is provided with names, not with internal IDs. In case of Startnode
 * this is not always a part of the URL address and may stay empty if not given.
 */
public interface URLComposer
{
    /**
     * Creates a new URL-path without parameters. This is especially useful to create a replacement-token in the ISML-template.
     * @param protocol The protocol "http" or "https" - can be null, then get current
     * @param domain The domainname - can be null, then get current
     * @param port The port-number - can be null, then get default
     * @return the URL with protocol, hostname, domain and webappname as path.
     */
    public URL createURLPrefix(String protocol, String domain, String port);

    /**
     * Creates a URL depending on the parameters passed in as arguments.
     *
     * @param sessionAllowed a flag whether to allow the addition of a session identifier or not.
     * @param protocol protocol to be used for the URL; "http" or "https"
     * @param server server to be used for the URL (may be null)
     * @param port port to be used for the URL (may be null)
     * @param action pipeline identification  (may be null: indicating no pipeline call in the address but maybe pipeline parameters)
     * @param urlParameters transfer object containing parameters to be added (may be null: indicating no parameters added)
     * @return a String which contains the composed URL
     */
    public String createURL(boolean sessionAllowed, String protocol, String server, String port,
                                                URLAction action, URLParameterSet urlParameters);

    /**
     * Returns the Request object known to the URL Composer.
     * @return the request
     */
    public Request getRequest();

    /**
     * Enables all self rewritten URLs to be expanded via HTTP 301 redirect.
     * This can be used to disable and enable the URL-Rewriting temporarily,
     * e.g. BasicCallConnectors should get expanded URLs, then you should turn
     * this parameter off.
     * @param enabled if true, self-rewritten URLs get redirected to an expanded URL.
     */
    public void setURLRewritingEnabled(boolean enabled);

    /**
     * Queries the current state of the URL rewriting enabling flag.
     * @see #setURLRewritingEnabled
     * @return true, if the URL rewriting is enabled
     */
    public boolean isURLRewritingEnabled();

    /**
     * Determines the URL under which the web server for the configured application can be contacted.
     * @param protocol - the protocol "http" or "https", can be null to use current protocol.
     * @return URL of the web server associated to the configured application.
     */
    public URL getWebServerURL(String protocol);

    /**
     * Returns the URLRewriteHandler.
     * @return the URLRewiteHandler
     */
    public URLRewriteHandler getURLRewriteHandler();

    /**
     * Sets the URLRewriteHandler.
     * @param handler the URLRewiteHandler
     */
    public void setURLRewriteHandler(URLRewriteHandler handler);

    /**
     * Checks whether only secure schema (SSL, TSL) is allowed on the application of the current request.
     * @return true, if only a secure access is allowed
     */
    public default boolean isSecureAccessOnly()
    {
        Request r = Request.getCurrent();
        // With no current request, the application is null and only the core configuration is
        // consulted.
        return getSecureAccessOnly(null != r ? r.getRequestApplication() : null);
    }

    /**
     * Checks whether only secure schema (SSL, TSL) is allowed on the specified application.
     * @param application the application to check configuration for; if null, check beehive core config;
     * @return true, if only a secure access is allowed
     */
    public default boolean getSecureAccessOnly(Application application)
    {
        // The core setting defaults to false when SecureAccessOnly is not configured.
        Boolean httpsOnly = ConfigurationMgr.getInstance().getConfiguration()
                        .getBoolean("SecureAccessOnly", Boolean.FALSE);

        if (null != application)
        {
            // The application setting overrides the core one, and the core value is only the
            // fallback. Core true with the application unset gives true; an application false
            // gives false.
            httpsOnly = ConfigurationMgr.getInstance().getConfiguration(application)
                            .getBoolean("SecureAccessOnly", httpsOnly);
        }

        return httpsOnly;
    }
}
