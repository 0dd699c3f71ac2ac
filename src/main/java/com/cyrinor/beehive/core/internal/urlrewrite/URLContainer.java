/*
 * Holds the parts of one URL as strings in a map keyed by the URL_COMP_ constants, together with
 * an optional Domain. The query parameters are parsed into a ParameterSet only on the first
 * getParameter or appendQuery call, and both methods then share that one instance. Domain-based
 * constructors fill group, domain, locale, appurlid, currency and action, while the path-based
 * constructors store an explicit path instead. toString uses that path when present and otherwise
 * builds the standard path from the domain-based segments.
 */
package com.cyrinor.beehive.core.internal.urlrewrite;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.url.URLUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * This class represents the URL container which stores URL parts (see URL_COMP_xxx constants) and URL query params.
 * The base part of the URL can be initialized using one of the constructors, and further modified using methods
 * of ParameterSet class.
 */
public class URLContainer
{
    public static final String URL_COMP_PROTOCOL = "protocol";

    public static final String URL_COMP_HOST = "host";

    public static final String URL_COMP_HOSTNAME = "hostname";

    public static final String URL_COMP_PORT = "port";

    public static final String URL_COMP_GROUP = "group";

    public static final String URL_COMP_DOMAIN = "domain";

    public static final String URL_COMP_LOCALE = "locale";

    public static final String URL_COMP_APPURLID = "appurlid";

    public static final String URL_COMP_CURRENCY = "currency";

    public static final String URL_COMP_ACTION = "action";

    public static final String URL_COMP_PGID = "pgid";

    public static final String URL_COMP_PATH = "path";

    public static final String URL_COMP_QUERY = "query";

    /**
     * Holds only keys that some constructor put. getComponent returns null for any other key.
     */
    private Map<String, String> url;

    /**
     * Stays null until first use, so a container that never reads parameters never parses its
     * query.
     */
    private ParameterSet params;
    
    /**
     * Left null by the path-based constructors.
     */
    private Domain domain = null;

    private URLContainer()
    {
        super();
        params = null;
        url = new HashMap<>(16);
    }

    /**
     * Must run after the private constructor has created the map. domain must not be null, because
     * its name is read here. The host gets ":port" unless the port is the default for its scheme:
     * ("https", "shop.example.com", "8443") gives "shop.example.com:8443", while ("http", …, "80")
     * gives the bare hostname. The scheme comparison is case-sensitive.
     */
    private void _URLContainer(String protocol, String hostname, String port, String serverGroup,
                                  Domain domain, String locale, String appurlid, String currency, String pipeline, String PGID,
                                    String query)
    {

        url.put(URL_COMP_PROTOCOL, protocol);

        url.put(URL_COMP_HOSTNAME, hostname);
        url.put(URL_COMP_PORT, port);

        if (("http".equals(protocol) && "80".equals(port)) || ("https".equals(protocol) && "443".equals(port)))
        {
            url.put(URL_COMP_HOST, hostname);
        }
        else
        {
            url.put(URL_COMP_HOST, hostname + ":" + port);
        }

        url.put(URL_COMP_GROUP, serverGroup);
        url.put(URL_COMP_DOMAIN, domain.getDomainName());
        url.put(URL_COMP_LOCALE, locale);
        url.put(URL_COMP_APPURLID, appurlid);
        url.put(URL_COMP_CURRENCY, currency);

        url.put(URL_COMP_ACTION, pipeline);
        url.put(URL_COMP_PGID, PGID);

        url.put(URL_COMP_QUERY, query);
        
        this.domain = domain;
    }

    public URLContainer(String protocol, String hostname, String port, String serverGroup,
                                            Domain domain, String locale, String appurlid, String currency, String pipeline, String PGID,
                                            String query)
    {
        this();
        _URLContainer(protocol, hostname, port, serverGroup, domain, locale, appurlid, currency, pipeline, PGID, query);
    }

    public URLContainer(String protocol, String hostname, String port, String serverGroup, Domain domain,
                                            String locale, String currency, String pipeline, String PGID, String query)
    {
        this();
        // The appurlid segment is set to "-".
        _URLContainer(protocol, hostname, port, serverGroup, domain, locale, "-", currency, pipeline, PGID, query);
    }

    /**
     * The port only feeds the host value and is not stored as its own component.
     */
    public URLContainer(String protocol, String hostname, String port, String path, String query)
    {
        this();

        url.put(URL_COMP_PROTOCOL, protocol);
        url.put(URL_COMP_PROTOCOL, protocol);

        url.put(URL_COMP_HOSTNAME, hostname);

        if (("http".equals(protocol) && "80".equals(port)) || ("https".equals(protocol) && "443".equals(port)))
        {
            url.put(URL_COMP_HOST, hostname);
        }
        else
        {
            url.put(URL_COMP_HOST, hostname + ":" + port);
        }

        url.put(URL_COMP_PATH, path);
        url.put(URL_COMP_QUERY, query);
    }

    /**
     * host is stored as given, so any port must already be part of it.
     */
    public URLContainer(String protocol, String host, String path, String query)
    {
        this();

        url.put(URL_COMP_PROTOCOL, protocol);
        url.put(URL_COMP_HOST, host);
        url.put(URL_COMP_PATH, path);
        url.put(URL_COMP_QUERY, query);
    }

    public String getComponent(String key)
    {
        return url.get(key);
    }

    public String getParameter(String name, boolean remove)
    {
        if (params == null)
        {
            params = new ParameterSet(getComponent(URL_COMP_QUERY));
        }

        return params.getValue(name, remove);
    }
    
    public Domain getDomain()
    {
        return domain;
    }

    public void appendQuery(StringBuffer url)
    {
        if (params == null)
        {
            params = new ParameterSet(getComponent(URL_COMP_QUERY));
        }

        params.appendQuery(url);
    }

    @Override
    public String toString()
    {
        StringBuffer url = new StringBuffer(256);

        url.append(getComponent(URL_COMP_PROTOCOL));
        url.append("://");
        url.append(getComponent(URL_COMP_HOST));

        String path = getComponent(URL_COMP_PATH);
        // Components that were never set are appended as the text "null" by StringBuffer.append,
        // for example a missing locale in the standard path.
        if (null != path)
        {
            url.append(path);
        }
        else
        {
            url.append(URLUtils.getStandardPath());
            url.append("/");
            url.append(getComponent(URL_COMP_GROUP));
            url.append("/");
            url.append(getComponent(URL_COMP_DOMAIN));
            url.append("/");
            url.append(getComponent(URL_COMP_LOCALE));
            url.append("/");
            url.append(getComponent(URL_COMP_APPURLID));
            url.append("/");
            url.append(getComponent(URL_COMP_CURRENCY));
            url.append("/");
            url.append(getComponent(URL_COMP_ACTION));
        }

        String query = getComponent(URL_COMP_QUERY);
        if (null != query)
        {
            url.append("?");
            url.append(query);
        }

        return (url.toString());
    }
}
