package com.cyrinor.beehive.core.rapi.soap;

import java.util.HashMap;

/**
 * The <code>ConnectionProperties</code> tell a SOAP stub where its server is: protocol, host (with
 * port), server group, servlet path, SOAP path and the site the requests run in. Further values can
 * be attached to a connection by name (e.g. the target system of a staging connection).
 */
public class ConnectionProperties extends HashMap<String, Object>
{
    private static final long serialVersionUID = 1L;

    /**
     * The SOAP path used when none is set
     */
    public static final String DEFAULT_SOAP_PATH = "/SOAP";

    /**
     * The servlet path used when none is set
     */
    public static final String DEFAULT_SERVLET_PATH = "/servlet";

    /**
     * The name of the value that holds the ID of the connection's session on the server, as the
     * server reports it in the SOAP header of its responses
     */
    public static final String SESSION_ID = "SessionID";

    /**
     * Site name that stands for "no site" in a request path
     */
    private static final String NO_SITE = "-";

    private String protocol;

    private String host;

    private String serverGroup;

    private String requestSite;

    private String servletPath = DEFAULT_SERVLET_PATH;

    private String soapPath = DEFAULT_SOAP_PATH;

    /**
     * Constructor
     *
     * @param aProtocol the protocol, e.g. "http".
     * @param aHost the host, optionally followed by ":" and the port.
     * @param aServerGroup the server group of the server.
     */
    public ConnectionProperties(String aProtocol, String aHost, String aServerGroup)
    {
        protocol = aProtocol;
        host = aHost;
        serverGroup = aServerGroup;
    }

    public String getProtocol()
    {
        return protocol;
    }

    public String getHost()
    {
        return host;
    }

    public String getServerGroup()
    {
        return serverGroup;
    }

    /**
     * Sets the name of the site in which the server runs the requests.
     */
    public void setRequestSite(String aSite)
    {
        requestSite = aSite;
    }

    public String getRequestSite()
    {
        return requestSite;
    }

    public void setServletPath(String aServletPath)
    {
        servletPath = aServletPath;
    }

    public String getServletPath()
    {
        return servletPath;
    }

    public void setSoapPath(String aSoapPath)
    {
        soapPath = aSoapPath;
    }

    public String getSoapPath()
    {
        return soapPath;
    }

    /**
     * Returns the URL of the given service: protocol://host + servlet path, the server group (if
     * any), the SOAP path, the request site ("-" for none) and the service name.
     *
     * @param serviceName the name of the service.
     * @return the service URL.
     */
    public String getServiceURL(String serviceName)
    {
        StringBuilder url = new StringBuilder();
        url.append(protocol).append("://").append(host);
        append(url, servletPath);
        if (serverGroup != null && serverGroup.length() > 0)
        {
            append(url, serverGroup);
        }
        append(url, soapPath);
        append(url, requestSite == null || requestSite.length() == 0 ? NO_SITE : requestSite);
        append(url, serviceName);
        return url.toString();
    }

    /**
     * Appends a path segment with exactly one slash before it.
     */
    private static void append(StringBuilder url, String segment)
    {
        if (segment == null || segment.length() == 0)
        {
            return;
        }
        if (url.charAt(url.length() - 1) != '/')
        {
            url.append('/');
        }
        url.append(segment.charAt(0) == '/' ? segment.substring(1) : segment);
    }
}
