package com.cyrinor.beehive.core.capi.request;

import java.util.Hashtable;

/**
 * Attribute constants for request information. They are stored in a java.util.Hashtable –
 * {@link RequestInformation#getHeaderParameters()}. Most of the strings start with underscore.
 * For HTTP classes they represent HTTP header parameters, that starts with <code>"X-IS-"</code>
 * <p/>
 * Every <code>Request</code> has a <code>RequestInformation</code>. This is set from outside,
 * i.e. there exists no connection between <code>Request</code> and <code>RequestInformation</code>.
 */
public interface RequestInformation
{

    /**
     * Special wildcard string for missing request information
     */
    static final String MISSING_PARAMETER = "-";

    /**
     * User's session id
     */
    static final String SESSION_ID = "_SESSION_ID";

    /**
     * User's session changed id
     */
    static final String SESSION_ID_CHANGED = "_SESSION_ID_CHANGED";

    /**
     * Value of {@link #SESSION_ID_CHANGED} signalling that the session id has changed
     */

    static final String SESSION_ID_CHANGED_TRUE = "1";

    /**
     * User's session cookies checked. The value is <code>true</code> or <code>false</code> depending
     * whether the session cookies have been checked for a new session.
     */
    static final String SESSION_COOKIES_CHECKED = "_COOKIE_CHECK";

    /**
     * Server port
     */
    static final String PORT = "_SERVER_PORT";

    /**
     * Server host name
     */
    static final String HOST = "_HOST";

    /**
     * Server protocol
     */
    static final String PROTOCOL = "_SERVER_PROTOCOL";

    /**
     * Server scheme
     */
    static final String SCHEME = "_SCHEME";

    /**
     * Request script
     */
    static final String SCRIPT = "_SCRIPT_NAME";

    /**
     * Servlet path info (request path, excluding appId and node) like a ISAPI_Redirect "path_info"
     */
    static final String PATH_INFO = "_PATH_INFO";

    /**
     * Servlet path info with possible truncated slashes at end for directly passing as a URI
     */
    static final String SHORT_URI = "_SHORT_URI";

    /**
     * Query string for routing control, maybe a duplicate to QUERY_STRING
     */
    static final String QUERY_STRING = "_QUERY_STRING";

    /**
     * Requested locale
     */
    static final String REQUESTED_LOCALE = "_REQUESTED_LOCALE";

    /**
     * <code>true</code> if the request uses a secure connection, else <code>false</code>
     */
    static final String IS_SECURE = "_SERVER_PORT_SECURE";

    /**
     * Requested currency
     */
    static final String REQUESTED_CURRENCY = "_REQUESTED_CURRENCY";

    /**
     * Web server url for non-secure HTTP connections
     */
    static final String WEB_SERVER_URL = "cyrinor.WebServerURL";

    /**
     * Web server url for secure HTTPS connections
     */
    static final String WEB_SERVER_SECURE_URL = "cyrinor.WebServerSecureURL";

    /**
     * Servers group name like a ISAPI_Redirect "Worker""java.lang.String" Should match with
     * cyrinor.serverGroup of InftershopProperties.
     */
    static final String SERVER_GROUP = "cyrinor.serverGroup";

    /**
     * Request-UID or Request-ID
     */
    static final String REQUEST_ID = "_REQUESTID";

    /**
     * Primary key of the pipeline dictionary to use
     */
    static final String PGID = "_PGID";

    /**
     * Attribute key for the request client certificate
     */
    static final String REQUEST_CLIENT_CERTIFICATE = "_REQUEST_CLIENT_CERTIFICATE";

    /**
     * Separator
     */
    String HEADER_IDENTIFIER = "X-IS-";

    /**
     * Identifier for the HTTP header. Used to find http client certificate chain for mutual SSL authentication.
     */
    String HEADER_CLIENT_CERTIFICATE = HEADER_IDENTIFIER + "SSL_CLIENT_CERT";

    /**
     * Returns server group like a ISAPI_Redirect "Worker"
     *
     * @return the server group like a ISAPI_Redirect "Worker"
     */
    String getServerGroup();

    /**
     * Returns url. This may not be the same as the domain URL as used by the Commerce Management
     * application, because it may be an URL for a special sub-portal that actually is the same domain
     * as another.
     *
     * @return url
     */
    String getDomainName();

    /**
     * Returns requested language
     *
     * @return requested language
     */
    String getLanguage();

    /**
     * Returns ISML server id
     *
     * @return ISML server id
     */
    String getAppID();

    /**
     * Returns requested currency
     *
     * @return the requested currency
     */
    String getCurrency();

    /**
     * Name of the pipeline to be invoked by the HTTP <code>Redirect</code> servlet
     *
     * @return the pipeline name to be invoked by the HTTP <code>Redirect</code> servlet
     */
    String getPipeline();

    /**
     * Name of the start node.
     *
     * @return the start node
     */
    String getStartNode();

    /**
     * Request parameters as content of HTTP request headers with PREFIX may be replaced for other protocols than HTTP
     *
     * @return the request parameters preprocessed
     */
    Hashtable<String, Object> getHeaderParameters();

    /**
     * Returns the session ID.
     *
     * @return the session ID. Could be <code>null</code> if there is no valid session ID.
     */
    String getSessionID();

    /**
     * Primary key of the pipeline dictionary to use
     *
     * @return the primary key of the pipeline dictionary to use
     */
    int getPipelineDictionaryID();
}
