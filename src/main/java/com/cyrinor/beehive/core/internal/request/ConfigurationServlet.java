package com.cyrinor.beehive.core.internal.request;

import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryContext;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.capi.query.Row;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.capi.url.URLUtils;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.core.internal.registration.ServerInformation;
import com.cyrinor.beehive.core.internal.registration.ServerRegistrationMgr;
import com.cyrinor.beehive.core.internal.url.URLCompositionAdapter;
import com.cyrinor.beehive.core.internal.url.URLPipelineAction;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.inject.Inject;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/*
 * Provides the configuration for a WebAdapter via a servlet (protocol).
 */

public class ConfigurationServlet extends HttpServlet
{
    /**
     *  File name of the default crawler properties.
     */
    private static final String CRAWLER_DEFAULTS_PROPERTIES = "crawler_defaults.properties";

    /**
     *  Request parameter holding the sites to return crawler definitions for.
     */
    private static final String PARAMETER_CRAWLER_DEF = "crawlerdef";
    
    /**
     * Response message pattern for request sending the full configuration
     */
    private static final MessageFormat MASTER_SERVER_RESPONSE_LONG = new MessageFormat("" +
                                                                                       "# status [isMaster [configID [host port path]]]\n" +
                                                                                       "0 1 {0}\n" +
                                                                                       "\n" +
                                                                                       "# global properties\n" +
                                                                                       "{1}" +
                                                                                       "{2}" +
                                                                                       "{3}" +
                                                                                       "{4}" +
                                                                                       "{5}\n" +
                                                                                       "# servers\n" +
                                                                                       "# host&port&group[,group...]\n" +
                                                                                       "{6}\n" +
                                                                                       "# sites\n" +
                                                                                       "# name&pageCacheID&updateInterval&pageCacheEnabled&staticContentCacheID&status&rollbackPageCacheID&rollbackStaticContentCacheID\n" +
                                                                                       "{7}");
    
    /**
     * Response message pattern for request sending only the short form configuration
     * (i.e. including configID and master server coordinate only) since this is indicated
     * by the calling web adapter, because the configID is equal to the one in the request.
     */
    private static final MessageFormat MASTER_SERVER_RESPONSE_SHORT = new MessageFormat("" +
                                                                                        "# status [isMaster [configID [host port path]]]\n" +
                                                                                        "0 1 {0}\n");


    // Server groups used if none are configured in the webadapter.properties.
    private static final String DEFAULT_SERVER_GROUPS = "BOS,WFS";

    /**
     *  Request parameter holding the configuration ID known to the web adapter.
     */
    private static final String CONFIGURATION_ID = "configID";

    /**
     *  Key of the cluster ID in the webadapter.properties.
     */
    private static final String CLUSTER_ID = "cluster.key";

    /**
     *  Key of the server groups in the webadapter.properties.
     */
    private static final String SERVER_GROUPS = "server.groups";

    /**
     *  Key of the poll interval in the webadapter.properties.
     */
    private static final String POLL_INTERVAL = "cs.poll.interval";
    
    /**
     * Key prefix of properties transferred back within the WA properties 
     * to indicate which site on which server is running a web crawler.
     */
    private static final String WAA_CRAWLER_PREFIX = "webadapterAgent.crawl.";
    
    /**
     * Key prefix of properties transferred back within the WA properties 
     * to indicate which site on which server is running a page cache indexer
     * with the full text configuration.
     */
    private static final String WAA_PAGE_CACHE_INDEX_FULLTEXT_PREFIX = "webadapterAgent.pageCache.index.";
    /**
    * Key prefix of properties transferred back within the WA properties 
    * to indicate which site on which server is running a page cache indexer
    * with the keywords configuration.
    */
    private static final String WAA_PAGE_CACHE_INDEX_KEYWORD_PREFIX = "webadapterAgent.pageCache.keywords.";
    
    /**
     *  Key prefix of properties transferred back within the WA properties
     *  to indicate which user agent should not get a session.
     */
    private static final String ROBOT_AGENT_PREFIX = "session.skipForUserAgent.";

    /**
     *  Key prefix of properties transferred back within the WA properties
     *  to indicate which ip address should not get a session.
     */
    private static final String ROBOT_ADDR_PREFIX = "session.skipForRemoteAddr.";

    /**
     * Key prefix of properties transferred back within the WA properties
     * to indicate the PGID provider pipeline of a site.
     */
    private static final String PAGE_CACHE_PGID_PROVIDER_PREFIX = "pagecache.PGIDProvider.";
    
    /**
     * ORM Manager, injected by DI
     */
    @Inject
    private ORMMgr ormMgr;

    /**
     * Query Manager, injected by DI
     */
    @Inject
    private QueryMgr queryMgr;

    /**
     * Server Registration Manager, injected by DI
     */
    @Inject
    private ServerRegistrationMgr serverRegistrationMgr;

    /**
     * Request Manager, injected by DI
     */
    @Inject
    private RequestMgr requestMgr;

    /**
     * Performance Manager, injected by DI
     */
    @Inject
    private PerformanceMgr performanceMgr;

    /**
     *  The ID of the configuration currently delivered by this servlet.
     */
    private long configID = 0;

    /**
     *  The field holds the webadapter.properties file name.
     */
    private String waFileName = null;

    /**
     * Timestamp of webadapter.properties at the last rebuild. It is 0 until then, which is also
     * what File.lastModified reports for a missing file.
     */
    private long waFileLastModified = 0;

    private String robotAgentsFileName = null;

    private String robotAddrFileName = null;

    /**
     * Timestamps of the robot list files at the last rebuild. 0 also stands for a missing file.
     */
    private long robotAgentsFileLastModified = 0;

    private long robotAddrFileLastModified = 0;

    /**
     *  The field holds all configured server groups in an unspecified order.
     */
    private String allServerGroups;

    /**
     *  The field holds the time in seconds the web adapters poll the configuration server.
     */
    private int pollInterval = 0;

    /**
     * The last delivered text of each section, compared against freshly built text in
     * getConfiguration. Each is null until the first web adapter request.
     */
    private String cachedWebAdapterConfiguration;
    
    private String cachedWebCrawlerConfiguration;

    private String cachedPageCacheIndexFulltextConfiguration;

   private String cachedPageCacheIndexKeywordConfiguration;
 
    private String cachedServerConfiguration;

    private String cachedSiteConfiguration;
    
    /**
     * Holds the PGID provider configuration.
     */
    private String cachedPGIDProviderConfiguration;

    /**
     *  The last decoded poll interval string
     *  (Cache only needed for performance reasons)
     */
    private String cachedPollIntervalString = "0";

    /*
     * Initializes the servlet and determines the cluster configuration file names.
     */
    public void init(ServletConfig config) throws ServletException
    {
        super.init(config);
        // The three file paths are fixed at init. Per request, only their timestamps are checked.
        String waDirName = FileUtils.getSystemSharedDirectory() + File.separator + "config" + File.separator + "cluster" + File.separator;
        waFileName = waDirName + "webadapter.properties";
        robotAgentsFileName = waDirName + "robot-agents.txt";
        robotAddrFileName = waDirName + "robot-addresses.txt";
    }

    /* 
     * Handles the request and response of the http servlet.
     *
     * @see Servlet#service(HttpServletRequest, HttpServletResponse)
     */
    public void service(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        Request tempRequest = null;
        RuntimeSensor sensor = this.performanceMgr.start("REQUEST", "system", "root", this.getServletName());
        try
        {
            // In this protocol, status "1" means failure. It is replaced by a document starting
            // with status 0 on success, or by "1 - " plus a reason when the server is not ready or
            // anything throws.
            String result = "1";
            try
            {
                Logger.debug(this, "ConfigurationServlet incoming request: {}", request.getQueryString());
                
                // The temporary request gives the query and ORM code below a current request. It
                // is removed in finally only when it was created; a server that is not ready
                // leaves nothing to remove.
                if (ServerEnvironment.getInstance().isReady())
                {
                    // create a temp request
                    tempRequest = this.requestMgr.createTemporaryRequest(null, "ConfigurationServlet"+Thread.currentThread().hashCode());

                    // The presence of the crawlerdef parameter alone selects the crawler protocol,
                    // even with an empty value. Every other request is a web adapter configuration
                    // poll.
                    if(request.getParameterMap().containsKey(ConfigurationServlet.PARAMETER_CRAWLER_DEF))
                    {
                        // i.e. task crawler request
                        result = this.getCrawlerDef(request.getParameterMap());    
                    }
                    else // (then the request is a web adapter request and not from the task crawler)
                    {
                        result = this.getConfiguration(request.getParameterMap());    
                    }
                    
                }
                else 
                {
                    // the cluster is not ready, report this to web adapters
                    Logger.debug(this, "ConfigurationServlet request could not be handled, the server is not ready.");
                    result = "1 - Server not ready.";
                }

            }
            catch (Exception ex)
            {
                // Any exception, including a missing webadapter.properties, goes to the caller as
                // status 1 with the exception text in a normal text/plain response.
                result = "1 - " + ex.toString();
                Logger.error(this, "Could not process WA configuration request", ex);
            }

            Logger.debug(this, "Configuration Servlet response:\n{}", result);
            response.setContentType("text/plain");
            PrintWriter out = response.getWriter();
            out.println(result);
            out.flush();
        }
        finally 
        {
            this.performanceMgr.finish(sensor);
            if (tempRequest != null)
            {
                this.requestMgr.removeCurrentRequest();
            }
        }
    }

    /**
     * Method returns the crawler definition for a given site in the
     * protocol required by the domaincrawler
     * 
     * @param args parameter map
     * @return the crawler definition for a given site
     */
    private String getCrawlerDef(Map<String, String[]> args)
    {
        StringBuilder result = new StringBuilder(1000);
        
        // obtain default crawler properties
        Properties defaultProperties = this.getDefaultCrawlerProperties();
        Set defaultKeySet = defaultProperties.keySet();

        String[] crawlersite = args.get(PARAMETER_CRAWLER_DEF);
        // Only sites actually written get a number. Null or empty names are skipped without using
        // one, so for ["A", "", "B"] the entries are 1.* for A and 2.* for B.
        int outputIndex = 1;
        for (int i = 0; i < crawlersite.length; i++)
        {
            String siteName = crawlersite[i];
            if (null == siteName || siteName.length() == 0)
            {
                // site name is either null or empty
                // continue
                continue;
            }
            
            Properties p = this.getCrawlerDefinitionForSite(siteName);
            
            // merge site properties with default properties
            // site properties have a higher priority than default ones
            
            result.append(outputIndex).append('.').append("siteName").append("=");
            result.append(siteName).append("\n");

            Set keys = new HashSet(5);
            keys.addAll(p.keySet());
            keys.addAll(defaultKeySet);
            
            for (Object o : keys)
            {
                String key = (String)o;
                
                result.append(outputIndex).append('.').append(key).append("=");
                // Site values take priority over defaults. Keys are the union of both sets, so
                // every key has a value. HashSet gives no fixed key order within a site block.
                result.append(p.getOrDefault(key, defaultProperties.get(key))).append("\n");
            }

            // Each block ends with the computed start URL, after all site and default keys. A key
            // of the same name in a properties file is therefore followed by this line in the
            // output.
            String url = this.getSiteCrawlStartURL(siteName);
            result.append(outputIndex).append('.').append("webadapterAgent.crawl.defaultURL").append("=");
            result.append(url).append("\n");
            
            outputIndex++;
        }
        
        return result.toString();
    }

    /**
     * Load the default crawler definitions.
     * @return the default crawler properties, empty if the file could not be read
     */
    private Properties getDefaultCrawlerProperties()
    {
        Properties defaultProperties = new Properties();
        String defaultCrawlerProperties =
            FileUtils.getClusterConfigDirectory() + File.separator + CRAWLER_DEFAULTS_PROPERTIES;
        
        try (FileInputStream in = new FileInputStream(defaultCrawlerProperties)) 
        {
            // Properties.load reads the stream as ISO-8859-1. A missing or unreadable defaults
            // file only logs a warning; sites then get just their own keys.
            defaultProperties.load(in);
        }
        catch (IOException e)
        {
            Logger.warn(this, "Error reading default crawler configuration: '{}'", defaultCrawlerProperties, e);
        }

        return defaultProperties;
    }

    /**
     * Method returns the configuration in the protocol needed for a WebAdapter
     *
     * @param args The request parameters.
     * @return Returns a string of the site and server configuration
     * @throws IOException
     * @throws SystemException
     * @throws FinderException
     */
    private synchronized String getConfiguration(Map<String, String[]> args) throws SystemException, FinderException, IOException
    {
        String result = null;

        String oldConfigID = null;

        // read the config ID
        String[] values = args.get(CONFIGURATION_ID);
        if (values != null)
        {
            // read the old configuration ID from the parameters, if present
            oldConfigID = values[0];
        }

        // The web adapter section is built first on purpose. It refreshes pollInterval, which the
        // PGID query uses for timeToCheck, and allServerGroups, which servers without their own
        // groups fall back to. Building the server or PGID sections first would use values from
        // the previous file state.
        String webAdapterConfiguration = this.getWebAdapterConfiguration();
        String siteConfiguration = this.getSiteConfiguration();
        String serverConfiguration = this.getServerConfiguration();
        String webCrawlerConfiguration = this.getWebCrawlerConfiguration();
        String pageCacheIndexFulltextConfiguration = this.getPageCacheIndexFulltextConfiguration();
        String pageCacheIndexKeywordConfiguration = this.getPageCacheIndexKeywordConfiguration();
        String pgidProviderConfiguration = this.getPGIDProviderConfiguration();
        
        // Each section is compared as full text. On the first request every cached field is null,
        // so this test succeeds, the ID advances and all sections are cached. Sections are built
        // in a stable order (sorted keys, sorted server groups) so unchanged data yields equal
        // text.
        if (!siteConfiguration.equals(this.cachedSiteConfiguration) ||
            !serverConfiguration.equals(this.cachedServerConfiguration) ||
            !webAdapterConfiguration.equals(this.cachedWebAdapterConfiguration) ||
            !webCrawlerConfiguration.equals(this.cachedWebCrawlerConfiguration) ||
            !pageCacheIndexFulltextConfiguration.equals(this.cachedPageCacheIndexFulltextConfiguration) ||
            !pageCacheIndexKeywordConfiguration.equals(this.cachedPageCacheIndexKeywordConfiguration) ||
            !pgidProviderConfiguration.equals(this.cachedPGIDProviderConfiguration))
        {
            // increase the configuration ID, because the configurations have changed
            this.configID++;
            
            this.cachedSiteConfiguration = siteConfiguration;
            this.cachedServerConfiguration = serverConfiguration;
            this.cachedWebAdapterConfiguration = webAdapterConfiguration;
            this.cachedWebCrawlerConfiguration = webCrawlerConfiguration;
            this.cachedPageCacheIndexFulltextConfiguration = pageCacheIndexFulltextConfiguration;
            this.cachedPageCacheIndexKeywordConfiguration = pageCacheIndexKeywordConfiguration;
            this.cachedPGIDProviderConfiguration = pgidProviderConfiguration;
        }
        

        // The ID is handed to MessageFormat as a String. A long argument would be formatted with
        // locale grouping, e.g. 1,700,000,000,000, and would never equal the plain number a web
        // adapter sends back.
        String currentConfigID = String.valueOf(this.configID);
        
        // A web adapter that sends the current ID gets only the status line. A missing, stale or
        // different ID gets the full configuration. The compare is textual, so "007" never matches
        // 7.
        if(currentConfigID.equals(oldConfigID))
        {
            // the new and the old configuration are the same -> short response
            Object[] mfArgs = { currentConfigID };
            result = MASTER_SERVER_RESPONSE_SHORT.format(mfArgs);
        }
        else
        {
            // the new and the old configuration are different -> long response
            Object[] mfArgs = { currentConfigID, webAdapterConfiguration, pageCacheIndexFulltextConfiguration, 
                    pageCacheIndexKeywordConfiguration, webCrawlerConfiguration, pgidProviderConfiguration, serverConfiguration, siteConfiguration };
            result = MASTER_SERVER_RESPONSE_LONG.format(mfArgs);
        }

        return result;
    }

    /**
     * Method returns the web crawler configuration of the cluster system in the protocol needed for a WebAdapter. This
     * method uses the query 'request/GetWebcrawlerConfig'.
     *
     * @return web crawler configuration, empty on error
     */
    private String getWebCrawlerConfiguration()
    {
        try
        {
            Iterator<?> objects = this.executeQuery("request/GetWebcrawlerConfig");

            StringBuilder buffer = new StringBuilder();
            while (objects.hasNext())
            {
                Row r = (Row) objects.next();

                // write information in buffer
                buffer.append(WAA_CRAWLER_PREFIX).append((String) r.get("domainname")).append(".running=").append((String) r.get("state")).append("\n");

            }
            return buffer.toString();
        }
        catch (Exception e)
        {
            Logger.error(this, "ConfigurationServlet: error while reading web crawler configuration: ", e);
            return "";
        }
    }

    /**
     * Method returns the full text page cache indexing configuration of the cluster system in the protocol needed for a WebAdapter. This
     * method uses the query 'request/GetPagecacheIndexingConfig'.
     *
     * @return page cache indexing configuration
     */
    private String getPageCacheIndexFulltextConfiguration()
    {
        try
        {
            Iterator<?> objects = this.executeQuery("request/GetPagecacheIndexingConfig");

            StringBuilder buffer = new StringBuilder();
            while (objects.hasNext())
            {
                String s =  (String)objects.next();

                // write information in buffer
                buffer.append(WAA_PAGE_CACHE_INDEX_FULLTEXT_PREFIX).append(s).append(".enabled=true\n");
            }
            return buffer.toString();
        }
        catch (Exception e)
        {
            Logger.error(this, "ConfigurationServlet: error while reading page cache full text configuration: ", e);
            return "";
        }
    }

    /**
     * Method returns the page cache indexing keyword configuration of the cluster system in the protocol needed for a WebAdapter. This
     * method uses the query 'request/GetPagecacheKeywordsConfig'.
     *
     * @return page cache keyword configuration, empty on error
     */
    private String getPageCacheIndexKeywordConfiguration()
    {
        try
        {
            Iterator<?> objects = this.executeQuery("request/GetPagecacheKeywordsConfig");

            StringBuilder buffer = new StringBuilder();
            while (objects.hasNext())
            {
                String s =  (String)objects.next();

                // write information in buffer
                buffer.append(WAA_PAGE_CACHE_INDEX_KEYWORD_PREFIX).append(s).append(".enabled=true\n");
            }
            return buffer.toString();
        }
        catch (Exception e)
        {
            Logger.error(this, "ConfigurationServlet: error while reading page cache index keyword configuration: ", e);
            return "";
        }
    }

    /**
     * Returns the cluster's server configuration in the protocol needed for a
     * WebAdapter.
     * @return the server configuration
     */
    private String getServerConfiguration()
    {
        StringBuilder buffer = new StringBuilder();

        // Only licensed app servers in state "running" are listed. Each line is host&port&groups,
        // as in the "# servers" header.
        Iterator<?> servers = this.serverRegistrationMgr.createLicensedServerInfoIteratorForCondition("AppServer", "running");
        while (servers.hasNext())
        {
            ServerInformation info = (ServerInformation) servers.next();

            buffer.append(info.getHost()).append('&').append(info.getPort()).append('&').append(this.getServerGroupsForServer(info)).append('\n');
        }

        return buffer.toString();
    }

    /**
     * Method returns the site configuration of the cluster system in the protocol needed for a WebAdapter. This method
     * uses the query 'request/GetSiteConfig'.
     *
     * @return Returns the site configuration for the web adapters.
     * @throws SystemException
     */
    private String getSiteConfiguration() throws SystemException
    {
        try
        {
            Iterator<?> objects = this.executeQuery("request/GetSiteConfig");

            StringBuilder buffer = new StringBuilder();

            while (objects.hasNext())
            {
                Row r = (Row) objects.next();

                // A row with a null state throws here, and the catch below then empties the whole
                // site section. intValue drops fractions, and any value other than 1, 2 or 3
                // becomes "--".
                int state = ((BigDecimal) r.get("state")).intValue();

                String stateString;
                switch (state)
                {
                    case 1:
                        stateString = "live";
                        break;
                    case 2:
                        stateString = "maintenance";
                        break;
                    case 3:
                        stateString = "disabled";
                        break;
                    default:
                        stateString = "--";
                        break;
                }

                String domainname = (String) r.get("domainname");

                String pcid = (String) r.get("pcid");

                BigDecimal scage = (BigDecimal) r.get("scage");

                String scid = (String) r.get("scid");

                String pcrid = (String) r.get("pcrid");

                String scrid = (String) r.get("scrid");

                // Row layout follows the "# sites" header. For example:
                // "Shop&pc1&300&1&sc1&live&&". Only the rollback IDs are replaced by "" when null;
                // other null columns print as "null".
                buffer.append(domainname).append('&').append(pcid).append('&').append(scage).append('&').
                       append(convert(r.get("pcstate"))).append('&').append(scid).append('&').append(stateString).append('&')
                      .append(null == pcrid ? "" : pcrid).append('&').append(null == scrid ? "" : scrid).append('\n');

            }

            return buffer.toString();
        }
        catch (Exception e)
        {

            // Any failure makes this section empty, as with the other query-based sections. An
            // empty section differs from a non-empty cached copy, so a failure also advances the
            // configuration ID.
            Logger.error(this, "ConfigurationServlet: error while reading site configuration: ", e);

            return "";
        }
    }

    /**
     * Converts a Boolean or BigDecimal object to an integer.
     *
     * @param value The value as a Boolean or BigDecimal object.
     * @return 1 or 0 for a Boolean, 0 for null, otherwise the integer value of the decimal.
     */
    private int convert(Object value)
    {
        int result;

        // pcstate may be a Boolean or a BigDecimal, and null counts as 0. Any other type throws
        // ClassCastException, which empties the site section. A decimal such as 1.9 becomes 1.
        if ((value != null) && (value instanceof Boolean))
        {
            Boolean o = (Boolean) value;

            result = o.booleanValue() ? 1 : 0;
        }
        else if (value == null)
        {
            result = 0;
        }
        else
        {
            result = ((BigDecimal) value).intValue();
        }

        return result;
    }

    /**
     * Returns the web adapter configuration in the protocol needed for a WebAdapter. The URL mapping properties
     * are always set by this servlet; the cluster key is only set if it is missing or empty in the properties file.
     * <p>
     * 
     * The content of the web adapter configuration is forwarded to the web adapter.<br/>
     * This content should only have web-adapter specific properties.
     * 
     * </p>
     *
     * @return the web adapter configuration
     * @throws IOException
     */
    private String getWebAdapterConfiguration() throws IOException
    {
        File waFile = new File(this.waFileName);

        long currentFileLastModified = waFile.lastModified();

        File agentsFile = new File(this.robotAgentsFileName);

        long agentsFileLastModified = agentsFile.lastModified();

        File addrFile = new File(this.robotAddrFileName);

        long addrFileLastModified = addrFile.lastModified();

        // The cached text is reused only while all three timestamps match the ones stored at the
        // last rebuild. File.lastModified returns 0 for a missing file, so creating or deleting a
        // robot list also forces a rebuild. This method never stores cachedWebAdapterConfiguration
        // itself; it relies on getConfiguration doing that.
        if ((null != this.cachedWebAdapterConfiguration) && (currentFileLastModified == this.waFileLastModified) && (agentsFileLastModified == this.robotAgentsFileLastModified) &&
            (addrFileLastModified == this.robotAddrFileLastModified))
        {
            /*
             * because both the robot files as well as the web adapter.properties file have
             * not changed since they were last read, use the cached configuration
             */
            return this.cachedWebAdapterConfiguration;
        }

        // Load properties from file.
        Properties waProperties = new Properties();

        // Properties from the file are loaded first, so the URL mapping values set below always
        // replace the same keys from the file. Only the cluster key keeps a non-empty value from
        // the file. A missing file throws here, and the caller gets status 1.
        loadPropertyFile(this.waFileName, waProperties);

        // Set URL mapping information here.

        waProperties.setProperty("cyrinor.urlmapping.pipeline.webadapter", URLUtils.getStandardPath());
        waProperties.setProperty("cyrinor.urlmapping.servlet.webadapter", URLUtils.getServletPath());
        waProperties.setProperty("cyrinor.urlmapping.static.webadapter", URLUtils.getStaticPath());
        waProperties.setProperty("cyrinor.urlmapping.wsrp.webadapter", URLUtils.getWsrpPath());
        waProperties.setProperty("cyrinor.urlmapping.rest.webadapter", URLUtils.getRestPath());
        waProperties.setProperty("cyrinor.urlmapping.dist.webadapter", URLUtils.getDistPath());

        waProperties.setProperty("cyrinor.urlmapping.wastatus.webadapter", URLUtils.getWaStatusPath());
        waProperties.setProperty("cyrinor.urlmapping.wastatistics.webadapter", URLUtils.getWaStatisticsPath());

        waProperties.setProperty("cyrinor.urlmapping.pipeline.appserver", ConfigurationMgr.getString("cyrinor.urlmapping.pipeline.appserver", "/servlet/Beehive"));

        waProperties.setProperty("cyrinor.urlmapping.servlet.appserver", ConfigurationMgr.getString("cyrinor.urlmapping.servlet.appserver", "/servlet"));

        waProperties.setProperty("cyrinor.urlmapping.static.appserver", ConfigurationMgr.getString("cyrinor.urlmapping.static.appserver", "/servlet/Resource"));

        waProperties.setProperty("cyrinor.urlmapping.wsrp.appserver", ConfigurationMgr.getString("cyrinor.urlmapping.wsrp.appserver", "/servlet/WSRP"));

        waProperties.setProperty("cyrinor.urlmapping.rest.appserver", ConfigurationMgr.getString("cyrinor.urlmapping.rest.appserver", "/servlet/REST"));

        waProperties.setProperty("cyrinor.urlmapping.dist.appserver", ConfigurationMgr.getString("cyrinor.urlmapping.dist.appserver", "/servlet/Dist"));
        
        // read files and set in config
        if (0 != agentsFileLastModified)
        {
            // Robot lists are added after the file's own properties, so their numbering continues
            // past entries already given in webadapter.properties. A timestamp of 0 means the file
            // does not exist, and it is then not opened.
            loadListFile(agentsFile, ROBOT_AGENT_PREFIX, waProperties);
        }

        if (0 != addrFileLastModified)
        {
            loadListFile(addrFile, ROBOT_ADDR_PREFIX, waProperties);
        }

        // save the time of the last modification
        this.waFileLastModified = currentFileLastModified;
        this.robotAddrFileLastModified = addrFileLastModified;
        this.robotAgentsFileLastModified = agentsFileLastModified;

        // update the configuration ID
        this.configID = System.currentTimeMillis();

        // Cache only needed for performance reasons

        String pollIntervalString = waProperties.getProperty(POLL_INTERVAL);
        // The decode is skipped while the string equals the last one decoded. Integer.decode
        // accepts hex and octal forms, so "0x3C" gives 60 and "010" gives 8. On a parse error,
        // pollInterval and the cached string stay unchanged, so the next rebuild tries again. The
        // file must contain cs.poll.interval; without it this line throws, and the request is
        // answered with status 1.
        if (!pollIntervalString.equals(this.cachedPollIntervalString))
        {
            try
            {
                this.pollInterval = Integer.decode(pollIntervalString).intValue();
                this.cachedPollIntervalString = pollIntervalString;
            }
            catch (NumberFormatException e)
            {
                Logger.error(this, "Unable to decode property '" + POLL_INTERVAL + "' into " + Integer.class.getName(), e);
            }
        }

        // Get and sort server groups.

        this.allServerGroups = waProperties.getProperty(SERVER_GROUPS);
        if (this.allServerGroups == null || this.allServerGroups.length() == 0)
        {
            this.allServerGroups = DEFAULT_SERVER_GROUPS;
            Logger.warn(this, "No server groups defined! Using default server groups: {}", this.allServerGroups);
        }
        
        // Sorting makes the same set of groups always produce the same text, e.g. "WFS, BOS"
        // becomes "BOS,WFS". The sorted form is written back so the global property matches the
        // per-server lines.
        this.allServerGroups = this.sortServerGroups(this.allServerGroups);
        waProperties.setProperty(SERVER_GROUPS, this.allServerGroups);

        // Set the cluster ID, in case it has not been set so far.
        String clusterID = waProperties.getProperty(CLUSTER_ID);
        if (clusterID == null || clusterID.length() == 0)
        {
            waProperties.setProperty(CLUSTER_ID, ServerEnvironment.getInstance().getClusterID());
        }

        // create the result, print all properties sorted by key name to the result
        StringBuilder buffer = new StringBuilder();
        // Keys are written in sorted order because Properties has no defined iteration order.
        // Unsorted output could differ between rebuilds and break the text comparison in
        // getConfiguration.
        TreeSet sortedPropertyKeys = new TreeSet(waProperties.keySet());
        Iterator propertyKeys = sortedPropertyKeys.iterator();
        while (propertyKeys.hasNext())
        {
            String key = (String) propertyKeys.next();
            String value = waProperties.getProperty(key);
            buffer.append(key).append('=').append(value).append('\n');
        }

        return buffer.toString();
    }

    /**
     * Returns the sorted server groups of a server.
     *
     * @param serverInfo The info object for a server.
     * @return The server groups separated by a ','.
     */
    private String getServerGroupsForServer(ServerInformation serverInfo)
    {
        // Null means the server has no groups assigned, so all configured groups are used. An
        // empty string is kept, and the server is listed without groups.
        String serverGroups = serverInfo.getServerGroups();
        if (serverGroups == null)
        {
            // Use all configured server groups for undefined ones.
            serverGroups = this.allServerGroups;
            Logger.debug(this, "Server '{}' is not assigned to a server group. Using default server groups: {}", serverInfo.getName(), serverGroups);
        }

        if (serverGroups.length() == 0)
        {
            Logger.warn(this, "Server '{}' is not assigned to a server group and will therefore not be reachable!", serverInfo.getName());
        }
        else
        {
            serverGroups = this.sortServerGroups(serverGroups);
        }

        return serverGroups;
    }

    /**
     * Method returns PGID provider configuration in the protocol needed for a WebAdapter. This method uses the query
     * 'request/GetPGIDProviderConfig'.
     *
     * @return PGID provider configuration of the cluster system
     * @throws SystemException
     */
    private String getPGIDProviderConfiguration() throws SystemException
    {
        try
        {
            Map<String, Object> parameter = new HashMap<String, Object>();
            // The query receives both the current time and the time of the next expected poll.
            parameter.put("currentTime", new Timestamp(Calendar.getInstance().getTimeInMillis()));
            parameter.put("timeToCheck", this.getNextPollTime());

            Iterator<?> objects = this.executeQuery("request/GetPGIDProviderConfig", parameter);

            StringBuilder buffer = new StringBuilder();

            while (objects.hasNext())
            {
                Row r = (Row) objects.next();

                // skip domains without the mandatory PGID pipeline
                if(r.get("pgidPipeline") == null)
                {
                	Logger.error(this, "'PGIDPipeline' undefined for domain " + (String)r.get("domainname"));
                    continue;
                }
                buffer.append(PAGE_CACHE_PGID_PROVIDER_PREFIX).append((String)r.get("domainname")).append("=").append((String)r.get("pgidPipeline")).append("\n");
            }
            return buffer.toString();
        }
        catch (Exception e)
        {

            Logger.error(this, "ConfigurationServlet: error while reading PGID provider configuration: ", e);

            return "";
        }
    }

    /**
     * Sorts the string of unsorted server groups by the natural order of the trimmed names.
     *
     * @param unsortedServerGroups The unsorted server groups.
     * @return The sorted server groups.
     */
    private String sortServerGroups(String unsortedServerGroups)
    {
        // StringTokenizer skips empty tokens between consecutive commas, and the TreeSet removes
        // duplicates. For example, "WFS,,BOS, WFS" becomes "BOS,WFS". The order is case-sensitive,
        // so uppercase names sort before lowercase ones.
        StringTokenizer tokenizer = new StringTokenizer(unsortedServerGroups, ",");
        TreeSet<String> sortSet = new TreeSet<String>();
        while (tokenizer.hasMoreTokens())
        {
            sortSet.add(tokenizer.nextToken().trim());
        }
        StringBuilder sorted = new StringBuilder();
        Iterator<String> serverGroups = sortSet.iterator();
        while (serverGroups.hasNext())
        {
            if (sorted.length() > 0)
            {
                sorted.append(',');
            }
            sorted.append(serverGroups.next());
        }
        return sorted.toString();
    }

    /**
     * Loads the properties from a specified file.
     *
     * @param fileName The absolute filename.
     * @param props The properties.
     * @throws IOException
     */
    private void loadPropertyFile(String fileName, Properties props) throws IOException
    {
        // Properties.load reads the stream as ISO-8859-1.
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(fileName));
        props.load(in);
        in.close();
    }

    /**
     * Method for JUnit test
     *
     * @return the site configuration
     * @throws SystemException
     */
    public String testSiteConfiguration() throws SystemException
    {

        // Same behavior as getSiteConfiguration, including an empty string on any error.
        return this.getSiteConfiguration();
    }

    /**
     * Reads the file with the crawler definitions of a site and returns the properties
     *
     * @param site String containing the name of the site.
     * @return Properties from file in cluster/config
     */
    private Properties getCrawlerDefinitionForSite(String site)
    {
        Properties p = new Properties();
        String clusterConfigDirectory = FileUtils.getClusterConfigDirectory();
        String crawlerSiteFile = clusterConfigDirectory + File.separator + "crawler_" + site + ".properties";
        File siteFile = new File(crawlerSiteFile);
        // The site name comes straight from the request and becomes part of a file name. The
        // canonical-path check keeps names such as "../../x" from reading outside the cluster
        // config directory. A rejected or missing file yields empty properties, so the caller
        // receives only the defaults.
        if (isInsideDirectory(siteFile, clusterConfigDirectory) && siteFile.exists())
        {
            try (FileInputStream siteFIS = new FileInputStream(crawlerSiteFile))
            {

                p.load(siteFIS);
            }
            catch (IOException e)
            {
                Logger.error(this, "Error reading crawler configuration: {}", crawlerSiteFile, e);
            }

        }
        return p;
    }

    /**
     * Checks whether a file is located within the given directory.
     *
     * @param file The file to check.
     * @param directory The directory the file must be located in.
     * @return true if the file is located within the directory
     */
    private boolean isInsideDirectory(File file, String directory)
    {
        try
        {
            // Canonicalizing resolves ".." and symbolic links before comparing. Path.startsWith
            // compares whole name elements, so a sibling directory "config2" does not count as
            // inside "config". If resolution fails, the file is treated as outside.
            return file.getCanonicalFile().toPath().startsWith(new File(directory).getCanonicalFile().toPath());
        }
        catch (IOException e)
        {
            Logger.warn(this, "Error resolving crawler configuration: '{}'", file.getPath(), e);
            return false;
        }
    }

    /**
     * Returns the default fulltext crawler start url for a given site.
     * @param site
     * @return the crawl start url for the given site.
     */
    private String getSiteCrawlStartURL(String site)
    {
        URLCompositionAdapter adapter = new URLCompositionAdapter();
        // Sites restricted to secure access get an https start URL; all others get http.
        String protocol = (adapter.isSecureAccessOnly() ? "https" : "http");
        URL server = adapter.getWebServerURL(protocol);
        int serverPort = server.getPort();
        // URL.getPort returns -1 when the URL has no explicit port; the port is then passed on as
        // an empty string.
        String port = (serverPort < 0 ? "" : Integer.toString(serverPort));
        URLPipelineAction action = new URLPipelineAction("","-",site,null,null,"-");
        return adapter.createURL(false, protocol, server.getHost(), port, action, null);
    }
    
    /**
     * Loads the lines of a text file in dstProperties with key: prefix and number, and the line content as value.
     * The number is appended to the prefix, such that the order of the lines is preserved.
     * If properties with the prefix already exist, numbering continues above the highest existing number.
     * Empty lines and lines starting with '#' are skipped.
     *
     * @param srcFile The file to read.
     * @param propertyPrefix The property key prefix.
     * @param dstProperties The destination properties.
     */
    private void loadListFile(File srcFile, String propertyPrefix, Properties dstProperties)
    {
        // Test if there are already entries in the dstProperties --> get the next free number

        int propertyNumber = 0;

        // Keys already read from webadapter.properties count too. With session.skipForUserAgent.0
        // and session.skipForUserAgent.3 in the file, the first line of the list file becomes
        // session.skipForUserAgent.4. Suffixes that are not integers are ignored.
        Iterator<?> propertyKeys = dstProperties.keySet().iterator();
        while (propertyKeys.hasNext())
        {
            String key = (String) propertyKeys.next();

            // Test if key has the form <propertyPrefix><number>

            if (key.startsWith(propertyPrefix))
            {
                String suffix = key.substring(propertyPrefix.length());

                try
                {
                    int thisNumber = Integer.parseInt(suffix);

                    if (thisNumber >= propertyNumber)
                    {
                        propertyNumber = thisNumber + 1;
                    }
                }
                catch (NumberFormatException ex)
                {
                    Logger.debug(this, ex.getMessage(), ex);
                }
            }
        }

        FileInputStream fis = null;
        BufferedReader br = null;
        // Continue numbering above the highest number found above.
        try
        {
            fis = new FileInputStream(srcFile);

            br = new BufferedReader(new InputStreamReader(fis));

            String line;
            while (null != (line = br.readLine()))
            {
                // Lines are trimmed before the checks, so indented "#" lines are comments and
                // whitespace-only lines are skipped. Each kept line uses exactly one number.
                line = line.trim();

                if (!line.startsWith("#") && !line.equals(""))
                {
                    dstProperties.setProperty(propertyPrefix + propertyNumber, line);

                    propertyNumber++;
                }
            }
        }
        catch (FileNotFoundException ex)
        {
            // The file can disappear between the timestamp check and the open. That case is logged
            // only at debug level and adds no entries.
            Logger.debug(this, ex.getMessage(), ex);
        }
        catch (IOException ex)
        {
            Logger.error(this, "Error reading file, skip content '{}': {}", srcFile.getAbsolutePath(), ex.getMessage());
        }
        finally
        {
            try
            {
                if (fis != null)
                {
                    fis.close();
                }
            }
            catch (IOException ex)
            {
                Logger.debug(this, ex.getMessage(), ex);
            }

            try
            {
                if (br != null)
                {
                    br.close();
                }
            }
            catch (IOException ex)
            {
                Logger.debug(this, ex.getMessage(), ex);
            }
        }
    }

    /**
     * Executes a query without parameters
     *
     * @param queryName The query name for the {@link QueryMgr}.
     * @return The results
     * @throws QueryRejectedException
     * @throws SQLException
     */
    private Iterator<?> executeQuery(String queryName) throws QueryRejectedException, SQLException
    {
        Map<String, Object> emptyParameter = Collections.emptyMap();
        return this.executeQuery(queryName, emptyParameter);
    }

    /**
     * Executes a query with named parameters
     *
     * @param queryName The query name for the {@link QueryMgr}.
     * @param parameters The parameters
     * @return The results.
     * @throws QueryRejectedException
     * @throws SQLException
     */
    private Iterator<?> executeQuery(String queryName, Map<String, Object> parameters) throws QueryRejectedException, SQLException
    {
        Query query = this.queryMgr.loadQuery(queryName);

        // Parameters are bound by name. An empty map leaves the query exactly as loaded.
        Iterator<String> i = parameters.keySet().iterator();
        while (i.hasNext())
        {
            String key = i.next();
            query.setParameter(key, parameters.get(key));
        }

        QueryContext context = new QueryContext();
        // Queries run on the ORM engine's current JDBC connection, not on a separately opened one.
        context.setJDBCConnection(this.ormMgr.getORMEngine().getJDBCManager().getCurrentConnection());
        return this.queryMgr.executeObjectsQuery(query, context);
    }

    /**
     * Method returns timestamp of next regular poll interval
     *
     * @return the current time plus the poll interval
     */
    private Timestamp getNextPollTime()
    {
        // add poll interval to current time
        Calendar cal = Calendar.getInstance();
        // With pollInterval 60 and a current time of 12:00:00, the result is 12:01:00. Before the
        // first successful decode, pollInterval is 0 and the result is the current time.
        cal.add(Calendar.SECOND, this.pollInterval);

        Timestamp myTimestamp = new Timestamp(cal.getTimeInMillis());

        return myTimestamp;
    }
}
