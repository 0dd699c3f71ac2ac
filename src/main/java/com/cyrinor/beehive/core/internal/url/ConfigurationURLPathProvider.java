/*
 * Resolves the URL prefix and the path of each web adapter mapping from ConfigurationMgr inside
 * the constructor and serves them through plain getters. Only the prefix goes through
 * getURLString, which checks it against URL_REGEX and throws a RuntimeException during
 * construction if it does not match. The adapter paths are stored as read. The prefix lives in a
 * static field, so constructing an instance changes the value that every instance reports.
 */
package com.cyrinor.beehive.core.internal.url;

import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;

public class ConfigurationURLPathProvider implements URLPathProvider
{
    /**
     * One leading slash, then 1 to 63 letters, digits, '-', '_' or '/', for 2 to 64 characters in
     * all. "/CYRINOR" passes; "CYRINOR" and "/" fail.
     */
    private static final String URL_REGEX = "^[\\/]{1}[a-zA-Z0-9\\-\\_\\/]{1,63}$";

    /**
     * Prefix to be used in the URL
     */
    private static String prefix = "";

    /**
     * Mapping for the parts of the URL
     */
    private String standardPath = "";
    /**
     * Each path starts empty and is overwritten in the constructor with the configured value or
     * its default.
     */
    private String servletPath = "";
    private String staticPath = "";
    private String distPath = "";
    private String wsrpPath = "";
    private String restPath = "";
    private String waStatusPath = "";
    private String waStatisticsPath = "";

    /**
     * Constructor of the class determines the url mapping and prefix
     */
    public ConfigurationURLPathProvider()
    {
        // Get the URL prefix
        prefix = getURLString("cyrinor.urlmapping.urlPrefix", "/CYRINOR").trim();

        // These keys are read without validation or trimming, and their defaults are fixed under
        // /CYRINOR. Changing the prefix alone therefore does not move them; each path must be
        // configured to match.
        standardPath = ConfigurationMgr.getString("cyrinor.urlmapping.pipeline.webadapter", "/CYRINOR/web");
        servletPath = ConfigurationMgr.getString("cyrinor.urlmapping.servlet.webadapter", "/CYRINOR/servlet");
        staticPath = ConfigurationMgr.getString("cyrinor.urlmapping.static.webadapter", "/CYRINOR/static");
        wsrpPath = ConfigurationMgr.getString("cyrinor.urlmapping.wsrp.webadapter", "/CYRINOR/wsrp");
        restPath = ConfigurationMgr.getString("cyrinor.urlmapping.rest.webadapter", "/CYRINOR/rest");
        distPath = ConfigurationMgr.getString("cyrinor.urlmapping.dist.webadapter", "/CYRINOR/dist");
        waStatusPath = ConfigurationMgr.getString("cyrinor.urlmapping.wastatus.webadapter", "/CYRINOR/wastatus");
        waStatisticsPath = ConfigurationMgr.getString("cyrinor.urlmapping.wastatistics.webadapter",
                        "/CYRINOR/wastatistics");
    }

    /**
     * Reads a configuration value and validates it; a null or empty value skips the regex check
     * and is returned as is.
     */
    private String getURLString(String key, String defaultValue)
    {
        String url = ConfigurationMgr.getString(key, defaultValue);

        // The check runs on the untrimmed value: "/shop-1" passes, "shop" fails for lacking the
        // slash, " /CYRINOR" fails because of the leading space, and a value over 64 characters
        // fails.
        if (null != url && !url.equals("") && !url.matches(URL_REGEX))
            throw new RuntimeException("Invalid characters in configuration with key " + key + "=" + url
                            + "The value must have a length between 2 and 64 characters and must start with '/'. "
                            + "Allowed characters are a..z, A..Z, 0..9, - and _ and /.");
        return url;
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.internal.url.URLPathProvider#getStandardPath()
     */
    @Override
    public String getStandardPath()
    {
        // Returns the value fixed at construction; configuration changes made afterwards are not
        // picked up.
        return standardPath;
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.internal.url.URLPathProvider#getServletPath()
     */
    @Override
    public String getServletPath()
    {
        return servletPath;
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.internal.url.URLPathProvider#getStaticPath()
     */
    @Override
    public String getStaticPath()
    {
        return staticPath;
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.internal.url.URLPathProvider#getDistPath()
     */
    @Override
    public String getDistPath()
    {
        return distPath;
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.internal.url.URLPathProvider#getWsrpPath()
     */
    @Override
    public String getWsrpPath()
    {
        return wsrpPath;
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.internal.url.URLPathProvider#getUrlPrefix()
     */
    @Override
    public String getUrlPrefix()
    {
        // Returns the static prefix, which reflects the most recently constructed instance rather
        // than necessarily this one.
        return prefix;
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.internal.url.URLPathProvider#getRestPath()
     */
    @Override
    public String getRestPath()
    {
        return restPath;
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.internal.url.URLPathProvider#getWaStatusPath()
     */
    @Override
    public String getWaStatusPath()
    {
        return waStatusPath;
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.internal.url.URLPathProvider#getWaStatisticsPath()
     */
    @Override
    public String getWaStatisticsPath()
    {
        return waStatisticsPath;
    }
}
