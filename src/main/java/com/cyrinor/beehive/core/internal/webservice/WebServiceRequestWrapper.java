package com.cyrinor.beehive.core.internal.webservice;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.url.URLUtils;
import com.cyrinor.beehive.core.internal.webservice.configuration.WebServiceEngineConfiguration;

import java.net.MalformedURLException;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.xml.namespace.QName;

import org.apache.axis.ConfigurationException;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.soap.SOAPService;

/**
 * An HTTP servlet request wrapper, which can parse additional path information,
 * containing the domain name.
 *
 *  - Each native SOAP webservice has to check if the request is an instance of the
 *    WebServiceRequestWrapper class.
 *    If it is an instance of this class WebServiceRequestWrapper.getDomainName()
 *    can be used to retrieve the domain name.
 */
public class WebServiceRequestWrapper extends HttpServletRequestWrapper
{

    /**
     * Parsed once from the wrapped request when the wrapper is built. Server group, site and
     * service name all come from it, not from getPathInfo().
     */
    private final WebServiceRequestPathInfo pathInfo;

    private final static String IS_SECURE = "X-IS-SERVER_PORT_SECURE";
    private final static String SECURE_REQUEST = "1";

    private static String SECURE_COMMUNICATION_PARAMETER = "SecureCommunication";

    private static Integer WEB_SERVER_PORT = null;
    private static Integer WEB_SERVER_SECURE_PORT = null;
    private static String WEB_SERVER_NAME = null;
    private static String WEB_SERVER_SECURE_NAME = null;
    /**
     * The host and port of the plain and secure web server URLs are resolved once, when the class
     * loads. If a URL is malformed, only a warning is logged and that pair stays null. The getters
     * then fall back to the X-IS headers and then to the wrapped request.
     */
    static
    {

        try
        {
            WEB_SERVER_NAME = new URL(URLUtils.getWebServerURL()).getHost();
            // URL.getPort() yields -1 when the URL names no port. That -1 is stored, and
            // getServerPort() then falls back to the header and the container port.
            WEB_SERVER_PORT = Integer.valueOf(new URL(URLUtils.getWebServerURL()).getPort());
        }
        catch (MalformedURLException ex)
        {
            Logger.warn(WebServiceRequestWrapper.class, ex.getMessage(), ex);
        }
        try
        {
            WEB_SERVER_SECURE_NAME = new URL(URLUtils.getWebServerSecureURL()).getHost();
            WEB_SERVER_SECURE_PORT = Integer.valueOf(new URL(URLUtils.getWebServerSecureURL()).getPort());
        }
        catch (MalformedURLException ex)
        {
            Logger.warn(WebServiceRequestWrapper.class, ex.getMessage(), ex);
        }
    }

    /**
     * Path info is parsed from the unwrapped request; a ";sid=" suffix is cut off the service name.
     */
    public WebServiceRequestWrapper(HttpServletRequest req)
    {
        super(req);
        this.pathInfo = WebServiceRequestPathInfo.from(req);
    }

    public String getServerGroup()
    {
        return pathInfo.getServerGroup();
    }

    /*
     * (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequestWrapper#getScheme()
     */
    public String getScheme()
    {
        if (isSecureCommunication())
        {
            return "https";
        }
        else
        {
            return "http";
        }
    }

    /*
     * (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequestWrapper#getServerPort()
     */
    public int getServerPort()
    {
        // Order: the configured port for the current scheme, then the X-IS-SERVER_PORT header,
        // then the container's own port. A non-numeric header is logged at debug level and
        // skipped.
        if (isSecureCommunication())
        {
            if (WEB_SERVER_SECURE_PORT != null && WEB_SERVER_SECURE_PORT.intValue() != -1)
            {
                return WEB_SERVER_SECURE_PORT.intValue();
            }
        }
        else
        {
            if (WEB_SERVER_PORT != null && WEB_SERVER_PORT.intValue() != -1)
            {
                return WEB_SERVER_PORT.intValue();
            }
        }
        String port = getHeader("X-IS-SERVER_PORT");
        if (port != null)
        {
            try
            {
                return Integer.parseInt(port);
            }
            catch (NumberFormatException nex)
            {
                Logger.debug(this, nex.getMessage(), nex);
            }
        }
        return super.getServerPort();
    }

    /*
     * (non-Javadoc)
     * @see javax.servlet.ServletRequestWrapper#getServerName()
     */
    public String getServerName()
    {
        // Same order as getServerPort(). The X-IS-HOST value is cut at its last colon, so
        // "host:8443" gives "host".
        if (isSecureCommunication())
        {
            if (WEB_SERVER_SECURE_NAME != null)
            {
                return WEB_SERVER_SECURE_NAME;
            }
        }
        else
        {
            if (WEB_SERVER_NAME != null)
            {
                return WEB_SERVER_NAME;
            }
        }
        String name = getHeader("X-IS-HOST");
        if (name != null)
        {
            if (name.indexOf(":") != -1)
            {
                name = name.substring(0, (name.lastIndexOf(':')));
            }
            return name;
        }
        else
        {
            return super.getServerName();
        }
    }

    /*
     * (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequestWrapper#getRequestURI()
     */
    public String getRequestURI()
    {
        String uri = null;
        String script = getHeader("X-IS-SCRIPT_NAME");
        String path = getHeader("X-IS-PATH_INFO");
        // Both forwarded headers must be present. They are concatenated unchanged, without session
        // ID removal. Otherwise the container URI is used with its ";sid=" suffix cut off.
        if (script != null && path != null)
        {
            uri = script + path;
        }
        else
        {
            uri = removeSessionID(super.getRequestURI());
        }
        return uri;
    }

    /*
     * (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequestWrapper#getPathInfo()
     */
    public String getPathInfo()
    {
        /*
         * The path info consists of all web service specific subsections, starting with a prepending "/".
         * Everything up to the second "/" is removed, to prevent an inappropriate parameter parsing.
         */
        String pathInfo = removeSessionID(super.getPathInfo());

        // Example: "/Svc/sub/part/;sid=abc" loses the session ID, then everything before the
        // second slash, then one trailing slash, giving "/sub/part". "/Svc" and "/Svc/" both give
        // "".
        if (pathInfo.indexOf('/') != 0) // The first character of path info has to be a '/'
        {
            return "";
        }

        int index = pathInfo.indexOf('/', 1); // The second '/' character in path info
        // indicates a service specific subsection
        if (index <= 0) // If there is no further subsection, return an empty string
        {
            return "";
        }

        pathInfo = pathInfo.substring(index); // Otherwise use only the service specific
        // subsection as path info

        // if the path info ends with a slash we have to remove it too
        if (pathInfo.endsWith("/"))
        {
            pathInfo = pathInfo.substring(0, (pathInfo.length() - 1));
        }

        return pathInfo;
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequestWrapper#getPathTranslated()
     */
    public String getPathTranslated()
    {
        return removeSessionID(super.getPathTranslated());
    }

    /**
     * This method returns the domain name that has been part of the path info, of the request wrapped by the native
     * request wrapper.
     *
     * @return the domain name of this native request or null if there isn't any.
     */
    public String getDomainName()
    {
        return pathInfo.getSite();
    }

    /**
     * Returns the session ID that has been part of the path info.
     *
     * @return the session ID
     */
    public String getSessionID()
    {
        String sessionID = null;
        String fullPathInfo = super.getPathInfo();
        if (fullPathInfo != null)
        {
            // Everything after the first ";sid=" is returned. null when there is no path info, no
            // marker, or the marker is at position 0.
            int i = fullPathInfo.indexOf(";sid=");
            if (i > 0)
            {
                sessionID = fullPathInfo.substring(i + ";sid=".length());
            }

        }
        return sessionID;
    }

    /**
     * This method returns the request id of the native request.
     *
     * @return the request id of the native request.
     */
    public String getRequestID()
    {
        return getHeader("X-IS-REQUESTID");
    }

    public String getWebServiceName()
    {
        return pathInfo.getService();
    }

    /**
     * Checks if this communication should be handled via SSL. The option of the requested
     * web service is checked first, then the secure port header and finally the scheme of
     * the original request.
     *
     * @return if the communication should be SSL encrypted
     */
    private boolean isSecureCommunication()
    {
        // Precedence: a "true" or "false" option on the configured service wins. Next comes the
        // X-IS-SERVER_PORT_SECURE header, where only "1" means secure. Last is the scheme of the
        // original request. This runs on every getScheme(), getServerPort() and getServerName()
        // call, so the manager and service lookup repeat each time.
        String scheme = null;
        // First we look at the parameter in the message context
        MessageContext msgContext = org.apache.axis.MessageContext.getCurrentContext();
        if (msgContext != null)
        {
            SOAPService ss = msgContext.getService();
            scheme = (String) ss.getOption("SECURE_COMMUNICATION_PARAMETER");
        }
        // next look if a secure communication is forced by an configuration entry
        // related to the requested web service
        String name = pathInfo.getService();
        SOAPService service = null;
        try
        {
            WebServiceMgr mgr = NamingMgr.getManager(WebServiceMgr.class);
            WebServiceEngineConfiguration config = mgr.getEngineConfiguration();
            service = config.getService(new QName("", name));
        }
        catch (ConfigurationException ex)
        {
            // no service found for this name
            Logger.debug(this, "Service '" + name + "' not found", ex);
        }
        if (service != null)
        {
            scheme = (String) service.getOption(SECURE_COMMUNICATION_PARAMETER);
            // Option values other than "true" or "false" (any case) are ignored, and the decision
            // falls through to the header.
            if (scheme != null)
            {
                if (scheme.equalsIgnoreCase("true"))
                {
                    return true;
                }
                else if (scheme.equalsIgnoreCase("false"))
                {
                    return false;
                }
            }
        }
        // Still nothing found. So now the header field created by the web adapter
        // servlet is looked at
        String isSecureHeader = getHeader(IS_SECURE);
        if (isSecureHeader != null)
        {
            if (isSecureHeader.equals(SECURE_REQUEST))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        // last action: determine the scheme from the original request
        return super.getScheme().equalsIgnoreCase("https");
    }

    /**
     * Method is used to remove the sessionID from the passed in string
     * if the string contains a sessionID appended and separated by a semicolon
     * (Format ";sid=SESSIONID").
     *
     * @param s string to remove sessionid.
     * @return String containing the remaining String.
     */
    private String removeSessionID(String s)
    {
        String result = s;
        if (s != null)
        {
            int i = s.indexOf(";sid=");
            // i > 0: a marker at position 0 is kept, so ";sid=x" comes back unchanged. null input
            // returns null.
            if (i > 0)
            {
                result = s.substring(0, i);
            }
        }
        return result;
    }
}
