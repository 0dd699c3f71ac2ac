/*
 * Routes every incoming HTTP request of the storefront to either a registered request processor or
 * a pipeline, and turns failures into an error pipeline run or a plain 500 response. service hands
 * each request to processRequest, which reads the per-request RequestInformation, resolves the
 * site and application, opens an application context and builds a storefront Request. It then
 * applies header parameters, locale and currency, handles secure redirects, bot sessions, the
 * content-security-policy header and the secure session token cookie before dispatching. State
 * shared across calls is the active flag, toggled by init, destroy, startRequestHandler and
 * stopRequestHandler. Per-request state lives in the MDC and the thread name, and both are reset
 * in finally blocks.
 */
package com.cyrinor.beehive.core.internal.request;

import com.google.common.base.Strings;
import com.google.inject.Injector;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObject;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.app.ApplicationInjectorProvider;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationContext;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainConstants;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.RequestInformation;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.capi.request.RequestProcessor;
import com.cyrinor.beehive.core.capi.request.RequestProcessorRegistry;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.security.CSRFAlertException;
import com.cyrinor.beehive.core.capi.security.CrossSiteRequestForgeryGuard;
import com.cyrinor.beehive.core.internal.pipeline.PipelineCallStackException;
import com.cyrinor.beehive.core.internal.pipeline.PipelineResultImpl;
import com.cyrinor.beehive.core.internal.pipeline.PipelineSecurityException;
import com.cyrinor.beehive.core.internal.security.CrossSiteRequestForgeryGuardImpl;
import com.cyrinor.beehive.core.internal.template.ResponseHeaderUtil;
import com.cyrinor.beehive.pipeline.capi.PipelineNotFoundException;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

/**
 * <p>
 * The servlet is the initial webrequest handler which is responsible for the request routing.
 * </p>
 */
public class RequestHandlerServlet extends HttpServlet
{
    /**
     * Gate for all request handling: while false, processRequest logs an error and returns without
     * writing anything to the response; init sets it false and only turns it on after the
     * configuration preload succeeds, destroy turns it off again.
     */
    private boolean active;

    /**
     * Enumeration for the Cookie parameters.
     */
    static enum CookieParameters
    {
        /**
         * Cookie domain.
         */
        Domain(null),
        /**
         * Cookie path.
         */
        Path("/"),
        /**
         * Cookie comment.
         */
        Comment("CYRINOR Secure Token"),
        /**
         * Cookie max. age.
         */
        MaxAge(-1);

        /**
         * Configuration key.
         */
        private final String key;
        /**
         * Default value.
         */
        private final Object value;

        /**
         * The default is stored as Object, so each reader must cast to the right type: Comment and
         * Path are read as String, MaxAge as Integer; Domain's null default is never read, because
         * setSecureSessionToken looks its key up without a default.
         */
        private CookieParameters(Object value)
        {
            // The configuration key is derived from the constant name, e.g. MaxAge gives
            // "cyrinor.session.securetoken.cookie.maxage" and Domain gives
            // "cyrinor.session.securetoken.cookie.domain".
            this.key = "cyrinor.session.securetoken.cookie." + this.name().toLowerCase();
            // MaxAge's default of -1 means, per the Servlet Cookie API, that the browser keeps the
            // secure token cookie only until it exits.
            this.value = value;
        }

        /**
         * Returns the key of the parameters.
         *
         * @return the key of the parameters.
         */
        public String key()
        {
            // Used by setSecureSessionToken as the lookup key in the site configuration.
            return key;
        }

        /**
         * Returns the default value of the parameter.
         *
         * @return the default value of the parameter.
         */
        public Object value()
        {
            // Fallback used when the site configuration has no value for key().
            return value;
        }
    }

    /**
     * The injected fields below are only read by this servlet, never assigned, so the injector
     * must have filled them before the first request reaches processRequest.
     */
    @Inject
    private PipelineProcessor pipelineProcessor = null;

    @Inject
    private DomainMgr domainMgr;

    @Inject
    private CurrencyMgr currencyMgr;

    @Inject
    private LocaleMgr localeMgr;

    @Inject
    private RequestMgr requestMgr;

    @Inject
    private ConfigurationMgr configMgr;

    @Inject
    private SecureRedirectHandler secureRedirectHandler;
    
    /**
     * get() is called once per request in processRequest; the provider's scope decides which
     * request's domain, application, language, session ID and pipeline it describes.
     */
    @Inject
    private Provider<RequestInformation> requestInformationProvider;
    
    /**
     * Supplies the injector for an application type, from which the RequestProcessorRegistry is
     * taken for each request.
     */
    @Inject
    private ApplicationInjectorProvider applicationInjectorProvider;
    
    /**
     * One helper instance shared by all requests, used for the content-security-policy, cache-key
     * and PGID headers.
     */
    private final ResponseHeaderUtil responseHeaderUtil = ResponseHeaderUtil.getInstance();

    /**
     * @see javax.servlet.GenericServlet#init(javax.servlet.ServletConfig)
     */
    @Override
    public void init(ServletConfig aServletConfig) throws ServletException
    {
        // Must run first so that getServletContext and getServletConfig work later in
        // processRequest.
        super.init(aServletConfig);

        try
        {
            // Kept false until the preload below succeeds; if loading the configuration throws,
            // the handler stays inactive and the exception is wrapped into a ServletException so
            // servlet initialization fails.
            active = false;

            // pre-load configuration manager instance
            ConfigurationMgr.getInstance().getConfiguration();

            // Reached only after the configuration manager loaded its configuration without an
            // exception.
            startRequestHandler();
        }
        catch (Exception ex)
        {
            throw new ServletException("Could not initialize the request handler.", ex);
        }
    }

    /**
     * @see javax.servlet.http.HttpServlet#service(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public void service(HttpServletRequest aRequest, HttpServletResponse aResponse)
    {
        // Every HTTP method goes through this override; any Throwable is caught and logged so
        // nothing reaches the container, and a 500 "Internal server error." is attempted only
        // while the response is not committed, because the status can no longer change after that.
        try
        {
            processRequest(aRequest, aResponse);
        }
        catch (Throwable error)
        {
            com.cyrinor.beehive.core.capi.log.Logger.error(this, "ISH-CORE-2482: Internal server error: ", error);

            if (!aResponse.isCommitted())
            {
                try
                {
                    sendErrorMessage(aResponse, "Internal server error.");
                }
                catch (Throwable error2)
                {
                    // A failure while writing the error page is logged only; the response is left
                    // as it is.
                    com.cyrinor.beehive.core.capi.log.Logger.error(this, "Sending error message failed!", error2);
                }
            }
        }
        finally
        {
            //needs to be run because of threadpooling of servlet container
            MDC.remove("requestapplication");
            // Removal runs even for requests that returned before the MDC values were put;
            // removing a missing key does nothing.
            MDC.remove("requestsite");
        }
    }

    /**
     * Validates the request step by step; each failure (no session ID, unknown site, unknown
     * application) ends with the same sequence of error header, 500 error message and
     * sendResponse, then returns without touching the pipeline layer.
     */
    private void processRequest(HttpServletRequest aRequest, HttpServletResponse aResponse) throws IOException
    {

        if (!active)
        {
            com.cyrinor.beehive.core.capi.log.Logger.error(this, "Requesthandler is not active.");
            // No response content is written here.
            return;
        }
        
        // Domain name, application ID, session ID, language and pipeline data for this request all
        // come from this object.
        RequestInformation requestInfo = requestInformationProvider.get();

        String domainName = requestInfo.getDomainName();
        String urlAppID = requestInfo.getAppID();

        // Put before any validation so that log lines written for rejected requests still carry
        // the site and application; service removes both keys.
        MDC.put("requestsite", domainName);
        MDC.put("requestapplication", urlAppID);


        // Wrappers used for the rest of the request; the error paths below write through
        // servletResponse and then flush it with sendResponse.
        ServletRequest servletRequest = new ServletRequest(aRequest, getServletContext(), getServletConfig());
        ServletResponse servletResponse = new ServletResponse(aResponse);

        // A request without a session ID is rejected with a 500 "Invalid session ID." before the
        // site is even looked up.
        if (requestInfo.getSessionID() == null)
        {
            servletResponse.setErrorHeader();

            sendErrorMessage(servletResponse, "Invalid session ID.");

            servletResponse.sendResponse();

            return;
        }

        // getDomain returns null for an unknown name, for a domain that is not a site and for a
        // lookup that threw, so all three cases land in the branch below.
        Domain domain = getDomain(domainName);

        if (domain == null)
        {
            com.cyrinor.beehive.core.capi.log.Logger.error(this, "Domain not found: {}", domainName);
            
            servletResponse.setErrorHeader();
            
            // The message carries the requested name, e.g. "Domain not found:shopA" for domain
            // name "shopA".
            sendErrorMessage(servletResponse, "Domain not found:" + domainName);

            servletResponse.sendResponse();

            return;
        }
        
        // Set before the application lookup, so the site status header is also present on the
        // application-not-found response; a site with status 2 gets "maintenance", a site whose
        // status is null gets an empty value.
        servletResponse.setHeader("X-IS-SITESTATUS", getSiteStatus(domain));
        
        // The application is looked up by the ID from the request within the resolved site only.
        Application application = domain.getApplication(urlAppID);

        if (application == null)
        {
            servletResponse.setErrorHeader();
            
            sendErrorMessage(servletResponse, "Error finding an application '" + urlAppID
                            + "' in site '" + domain.getDomainName() + "'!");

            servletResponse.sendResponse();

            return;
        }
        
        // create context and set language from request
        try (ApplicationContext context = application.forceApplicationContext(requestInfo.getLanguage()))
        {
            // The context is created with the request language and closed by the
            // try-with-resources after the inner processing, also when that processing throws.
            processRequest(context, servletRequest, servletResponse, application, requestInfo);
        }
    }

    /**
     * A logger named after AbstractBusinessObject, so enabling trace for that class turns on the
     * business object statistics written after each processed request.
     */
    private static final Logger BUSINESS_OBJECT_LOGGER = LoggerFactory.getLogger(AbstractBusinessObject.class);

    /**
     * Builds the storefront request, applies request settings, optional redirect, bot session and
     * CSP handling, validates the secure token and then dispatches to a request processor or to a
     * pipeline.
     */
    private void processRequest(ApplicationContext context, ServletRequest  servletRequest,
                                                            ServletResponse servletResponse,
                                                            Application application,
                                                            RequestInformation requestInfo) throws IOException
    {
        // backup current thread name
        String originalThreadName = Thread.currentThread().getName();
        // The finally block undoes per-thread changes: prepareRequestConfiguration may rename the
        // thread to the request ID, and the current request, read by getRequestSession through
        // Request.getCurrent(), must not leak into the next request on a pooled thread.
        try
        {
            Request request = requestMgr.createStorefrontRequest(servletRequest, servletResponse, application);
            
            // Runs before the redirect check, so the CSRF guard, header parameters, request ID,
            // locale and currency are already set on the request whatever happens next.
            prepareRequestConfiguration(request, requestInfo);
            
            // When the redirect handler reports that it handled the request, the response is
            // flushed and neither token validation nor any pipeline runs.
            if (secureRedirectHandler.handleRedirect(servletRequest, servletResponse))
            {
                servletResponse.sendResponse();
                return;
            }
            
            // check if request is bot request
            if (isBotRequest(servletRequest))
            {
                // check bot session handling
                boolean persistBotSession = configMgr.getClusterConfiguration().getBoolean(
                                "cyrinor.session.persistBotSession", Boolean.valueOf(true));
                
                // The default of true applies when the key is missing, so bot sessions stay
                // persistent unless the cluster configuration sets the key to false.
                com.cyrinor.beehive.core.capi.log.Logger.trace(this, "Cluster config of 'cyrinor.session.persistBotSession': {}", persistBotSession);
                
                if (!persistBotSession)
                {
                    // get the session
                    Session session = request.getSession();                    
                    com.cyrinor.beehive.core.capi.log.Logger.trace(this, "Try to prevent persistent storage of session: '{}'", session.getSessionID());
                    
                    // sets the current session for storing operations as a non-persistent session
                    if (session instanceof StorefrontSession)
                    {
                        // Only storefront sessions can be switched to non-persistent mode; other
                        // session types are left unchanged.
                        StorefrontSession sfSession = (StorefrontSession)session;
                        sfSession.preventPersistentMode();
                    }
                }    
            }
    
            // Only top-level requests get a content-security-policy header.
            if (request.isTopLevelRequest())
            {
                // The CSP values come from the application's configuration, so different
                // applications of one site can send different policies.
                Configuration applicationConfiguration = application.getConfiguration();
    
                // evaluate the content-security-policy related configuration parameters
                Map<String, String> csp = getContentSecurityPolicy(servletResponse, applicationConfiguration);
    
                // set the content-sceurity-policy header parameter with all configured values
                responseHeaderUtil.setCSPHeader(servletResponse, csp);
            }
    
            // A false result means the session already accepted a secure token and the request
            // cookie did not match it; validateSessionToken has then already invalidated the sid
            // cookie on the response.
            if (validateSessionToken(request))
            {            
                Injector applicationInjector = applicationInjectorProvider.getInjector(context.getApplication().getApplicationType());
                // The registry key joins pipeline and start node with a hyphen, e.g. pipeline
                // "ViewCart" and start node "Start" give "ViewCart-Start"; a null pipeline turns
                // into the text "null" in the key.
                RequestProcessor processor = applicationInjector.getInstance(RequestProcessorRegistry.class).getProcessor(requestInfo.getPipeline() + "-" + requestInfo.getStartNode());
                
                if (processor == null)
                {
                    // Without a registered processor the request runs as a pipeline, including
                    // site and application status checks and error pipeline handling.
                    executeRequestPipeline(request, requestInfo, application);
                }
                else
                {
                    // A processor bypasses the pipeline path, so the disabled-site and
                    // disabled-application checks of executeRequestPipeline do not apply to it.
                    executeMonitoredAction(processor, request, requestInfo);
                }
                
                if (BUSINESS_OBJECT_LOGGER.isTraceEnabled())
                {
                    // Statistics are written only when trace is enabled on the business object
                    // logger, avoiding the work otherwise.
                    AbstractBusinessObject.logStatistic(BUSINESS_OBJECT_LOGGER);
                }
            }
            else
            {
                //The session is invalid. Possibly session high jacking.
                IllegalAccessException t = new IllegalAccessException("Session is possibly high jacked. Secure token does not match session token.");
                
                // The error pipeline gets the originally requested pipeline name and no
                // dictionary, because no pipeline has run for this request.
                executeErrorPipeline(request.getRequestApplication(), requestInfo.getPipeline(), t, null, request);
            }
        }
        finally
        {
            // remove current request
            requestMgr.removeCurrentRequest();
    
            // restore thread name
            Thread.currentThread().setName(originalThreadName);
        }
    }
    
    /**
     * Measures the processor run with a sensor labelled servlet name, pipeline and start node,
     * then flushes the response; exceptions from the processor are not routed to the error
     * pipeline but propagate to service, which sends a 500 if possible.
     */
    private void executeMonitoredAction(RequestProcessor action, Request request, RequestInformation requestInfo) throws IOException
    {
        PerformanceMgr performanceMgr = NamingMgr.getManager(PerformanceMgr.class);
        
        try(RuntimeSensor sensor = performanceMgr.start("REQUEST", 
                                                      request.getRequestApplication().getId(), 
                                                      request.getRequestApplication().getSite().getDomainName(), 
                                                      this.getServletName() + ":" + requestInfo.getPipeline() + "-" + requestInfo.getStartNode()))
        {
            // The sensor is closed when this block ends, so flushing the response afterwards is
            // not part of the measured time.
            action.process(request);
        }        
        
        // send response
        request.getServletResponse().sendResponse();
    }

    /**
     * Picks the pipeline and start node to run, executes it through the pipeline processor and
     * turns every non-interactive outcome or exception into an error pipeline run.
     */
    private void executeRequestPipeline(Request request, RequestInformation requestInfo, Application application)
    {
        ServletRequest servletRequest = request.getServletRequest();
        ServletResponse servletResponse = request.getServletResponse();

        String pipelineName = requestInfo.getPipeline();
        String startNodeName = requestInfo.getStartNode();
        
        // Private start nodes may only be called for the status pipelines chosen below; normal
        // requests run with false.
        boolean allowPrivateStartNode = false;

        // check domain status (3: disabled)
        Domain domain = request.getRequestApplication().getSite();
        // Disabled sites take precedence: the application status is only checked when the site is
        // not disabled.
        int domainStatus = domainMgr.getDomainStatus(domain);

        if (domainStatus == DomainConstants.STATUS_DISABLED)
        {
            // The requested pipeline is replaced, so a disabled site answers every pipeline
            // request with its status page.
            pipelineName = "ShowSiteDisabledStatus";
            startNodeName = "Start";
            allowPrivateStartNode = true;
        }
        else
        {
            // check application status
            if (!application.isEnabled())
            {
                // Same replacement for a disabled application within an enabled site.
                pipelineName = "ShowApplicationDisabledStatus";
                startNodeName = "Start";
                allowPrivateStartNode = true;
            }
            else
            {
                pipelineName = requestInfo.getPipeline();
                startNodeName = requestInfo.getStartNode();
            }
        }

        // A request without a pipeline runs Default-Start; a request with a pipeline but no start
        // node goes to the error pipeline with a PipelineNotFoundException, which
        // executeErrorPipeline maps to status 501 and error code PipelineNotFound.
        if (pipelineName == null)
        {
            pipelineName = "Default";
            startNodeName = "Start";
        }
        else if (startNodeName == null)
        {
            String errorMessage = "No start node specified at pipeline (" + pipelineName + ") call.";

            executeErrorPipeline(request.getRequestApplication(), pipelineName,
                                 new PipelineNotFoundException(errorMessage), null, request);
            return;
        }

        // Each value in the map is the String[] of all values of that parameter name.
        Map<String, Object> parameters = getRequestParameters(servletRequest);

        // Also initializes a new storefront session (servlet context and personalization group)
        // before the pipeline runs.
        Session session = getRequestSession(request);

        PerformanceMgr performanceMgr = NamingMgr.getManager(PerformanceMgr.class);

        // Declared outside the try so the catch block can hand the pipeline dictionary of a failed
        // run to the error pipeline.
        PipelineResultImpl pipelineResult = null;
        try
        {
            try (RuntimeSensor sensor = performanceMgr.start("REQUEST",
                                                              request.getRequestApplication().getId(),
                                                              request.getRequestApplication().getSite().getDomainName(),
                                                              this.getServletName() + ":" + pipelineName + "-" + startNodeName))
            {
                // execute pipeline
                pipelineResult = (PipelineResultImpl)pipelineProcessor.executePipeline(request.getRequestApplication(),
                                                                             pipelineName, startNodeName,
                                                                             requestInfo.getPipelineDictionaryID(),
                                                                             parameters, allowPrivateStartNode);

                // A pipeline can switch off page caching for its response; this is applied before
                // the response is flushed.
                if (pipelineResult.isPageCachingDisabled())
                {
                    servletResponse.preventPageCaching();
                }

                // send response
                if (pipelineResult.hasFinishedWithInteraction())
                {

                    // Headers can only be added while the response is not committed; a committed
                    // response is flushed as it is.
                    if (!servletResponse.isCommitted())
                    {
                        // set page modification marker
                        responseHeaderUtil.setCacheKeyHeader(servletResponse, true);
                        responseHeaderUtil.setSecurePGIDHeader(servletResponse, session);
                    }

                    if ( session instanceof StorefrontSession )
                    {
                        // The secure token cookie has to be added before sendResponse so it
                        // becomes part of this response.
                        setSecureSessionToken(request, (StorefrontSession)session);
                    }
                    servletResponse.sendResponse();
                }

                // check for pipeline errors
                else if (pipelineResult.hasFinishedWithException())
                {
                    // The stored exception is thrown here and caught below, so pipeline exceptions
                    // take the same error pipeline route as thrown ones.
                    com.cyrinor.beehive.core.capi.log.Logger.debug(this, "Pipeline finished execution with an exception.");

                    // throw exception to error handler
                    throw pipelineResult.getException();
                }
                else if (pipelineResult.hasFinishedWithEnd())
                {
                    // A pipeline that reached an end node without producing an interaction has no
                    // response to send, so it is treated as an error and, through the catch below,
                    // ends as status 500.
                    com.cyrinor.beehive.core.capi.log.Logger.debug(this, "Pipeline finished execution with end node.");

                    // throw exception to error handler
                    throw new Exception("Pipeline finished with end node.");
                }
            }
        }
        catch (Throwable t)
        {
            // get pipeline dictionary from dict, if available
            PipelineDictionary dict = (pipelineResult != null) ? pipelineResult.getPipelineDictionary() : null;

            // execute the error pipeline
            executeErrorPipeline(request.getRequestApplication(), pipelineName, t, dict, request);
        }
    }

    /**
     * Collects all content-security-policy entries of the given configuration.
     */
    private Map<String, String> getContentSecurityPolicy(ServletResponse response, Configuration configuration)
    {
        // Copies every key below this prefix with its string value; when nothing is configured the
        // returned map is empty.
        String prefix = "cyrinor.response.content-security-policy";
        Configuration cspConfiguration = configuration.subConfig(prefix);

        Map<String, String> csp = new HashMap<>();

        for (String key : cspConfiguration.getKeys())
        {
            // Keys are taken from the sub-configuration, so they are relative to the prefix.
            csp.put(key, cspConfiguration.getString(key));
        }

        return csp;
    }

    /**
     * Issues the secure token cookie only until the session has accepted a token, and only for
     * top-level, secure, non-bot requests; validateSessionToken reads the cookie back under the
     * same name.
     */
    private void setSecureSessionToken(Request request, StorefrontSession session)
    {
        if (session.hasSecureTokenBeenAccepted())
        {
            // Once a token has been accepted, no new token is created, so the client keeps the one
            // the session compares against.
            return;
        }

        if (!request.isTopLevelRequest() || !request.isSecure())
        {
            // only top level and secure request must generate a secure token
            return;
        }
        ServletRequest servletRequest = request.getServletRequest();
        //don't fiddle with the secure token for a robot request
        if (isBotRequest(servletRequest))
        {
            // Bot requests never receive a secure token cookie.
            return;
        }

        Domain site = request.getRequestApplication().getSite();

        // create secure session token cookie
        String cookieName = "SecureSessionID-" + site.getUUID();
        // Cookie attributes come from the configuration of the current site, falling back to the
        // CookieParameters defaults.
        Configuration config = configMgr.getConfiguration(site);
        // The cookie name includes the site UUID, e.g. UUID "abc" gives "SecureSessionID-abc", so
        // each site has its own token cookie.
        Cookie cookie = new Cookie(cookieName, session.createSecureToken());
        cookie.setComment(config.getString(CookieParameters.Comment.key(),
                        (String)CookieParameters.Comment.value()));
        cookie.setPath(config.getString(CookieParameters.Path.key(),
                        (String)CookieParameters.Path.value));
        // The cookie is only sent back over secure connections, matching validateSessionToken,
        // which only checks secure requests.
        cookie.setSecure(true);
        cookie.setMaxAge(config.getInteger(CookieParameters.MaxAge.key(),
                        (Integer)CookieParameters.MaxAge.value()));
        // Read without a default, so unless the site configures a domain the cookie gets no Domain
        // attribute and is bound to the requesting host.
        String cookieDomain = config.getString(CookieParameters.Domain.key());
        if (!Strings.isNullOrEmpty(cookieDomain))
        {
            String serverName = request.getServletRequest().getServerName();
            // A substring test: cookie domain "example.com" is accepted for server
            // "shop.example.com", while server "shop.other.net" only causes the warning below.
            if (serverName.contains(cookieDomain))
            {
                //valid domain
                cookie.setDomain(cookieDomain);
            }
            else
            {
                //domain parameter value does not match server's name
                com.cyrinor.beehive.core.capi.log.Logger.warn(this, "The configured domain of the secure token cookie does not match the " +
                    "server name: server name='{}', cookie domain='{}'. The domain parameter" +
                    " will be ignored.", serverName, cookieDomain);                
            }
        }
        // HttpOnly keeps the token out of reach of page scripts.
        cookie.setHttpOnly(true);
        request.getServletResponse().addCookie(cookie);
    }

    /**
     * Returns false only for a storefront session that has accepted a secure token when a
     * top-level secure request sends a different or no token cookie; every other case returns
     * true.
     */
    private boolean validateSessionToken(Request request)
    {
        Session session = getRequestSession(request);

        // only check for storefront sessions
        if (!(session instanceof StorefrontSession))
        {
            // Sessions of other types are never checked.
            return true;
        }

        StorefrontSession storefrontSession = (StorefrontSession)session;

        if (!request.isTopLevelRequest() || !request.isSecure())
        {
            // only top level and secure request must generate a secure token
            return true;
        }

        ServletRequest servletRequest = request.getServletRequest();

        Domain site = request.getRequestApplication().getSite();

        String sessionToken = storefrontSession.getSecureToken();
        String cookieName = "SecureSessionID-" + site.getUUID();
        // Null when the request has no cookie with this name.
        String requestToken = getCookieValue(cookieName, servletRequest);
        
        if (storefrontSession.hasSecureTokenBeenAccepted())
        {
            // there must be a secure token in this session
            // and the request must contain the same token as stored in the session
            if (sessionToken.equals(requestToken))
            {
                // A matching cookie on a session that already accepted its token lets the request
                // through.
                return true;
            }
            else
            {
                com.cyrinor.beehive.core.capi.log.Logger.warn(this, "The secure token of the request does not match the token of the session.");
                
                com.cyrinor.beehive.core.capi.log.Logger.debug(this,
                             "The secure token of the request '{}' does not match the token of the session.",
                             request.getRequestID());

                // The sid cookie is overwritten with a placeholder value on path "/", so the
                // client no longer sends the session ID of the protected session.
                Cookie sessionCookie = new Cookie("sid", "__invalid__");
                sessionCookie.setPath("/");

                request.getServletResponse().addCookie(sessionCookie);
                return false;
            }
        }
        else if (sessionToken != null && sessionToken.equals(requestToken))
        {
            // session has token - request has the same: consider this session as secure 
            storefrontSession.secureTokenHasBeenAccepted();
        }
        
        // Before acceptance a missing or different cookie still passes: the first secure response
        // sets the cookie, the next secure request sends it back, it matches, the session marks it
        // accepted, and from then on a mismatch fails.
        return true;
    }
    
    /**
     * Only an X-IS-ROBOT header with exactly "1" marks a bot request; a missing header or any
     * other value does not.
     */
    private boolean isBotRequest(ServletRequest servletRequest)
    {
        boolean isBotResult = false;

        String isBot = servletRequest.getHeader("X-IS-ROBOT");
        if ("1".equals(isBot))
        {
            isBotResult = true;
        }
        
        return isBotResult;
    }

    /**
     * Returns the value of the first cookie with the given name, or null when there is no such
     * cookie or no cookies at all.
     */
    private String getCookieValue(String cookieName, ServletRequest httpRequest)
    {
        String cookieValue = null;
        Cookie[] cookies = httpRequest.getCookies();

        // test for valid cookie array
        if (cookies != null)
        {
            for (Cookie cookie : cookies)
            {
                if (cookie.getName().equals(cookieName))
                {
                    cookieValue = cookie.getValue();
                    break;
                }
            }
        }

        return cookieValue;
    }

    /**
     * Copies per-request settings from the request information into the Request; the caller
     * restores the thread name this may change.
     */
    private void prepareRequestConfiguration(Request request, RequestInformation requestInfo)
    {
        // set default value
        request.setCSRFGuard(new CrossSiteRequestForgeryGuardImpl(request));

        //handle header parameters
        Hashtable<String, Object> params = requestInfo.getHeaderParameters();
        // Every header parameter becomes a request object under its own key, so later lookups such
        // as "_REQUESTID" and "_PGID" read these values.
        for (String key : params.keySet())
        {
            request.putObject(key, params.get(key));
        }

        String requestID = (String)params.get("_REQUESTID");

        if(null != requestID)
        {
            request.setRequestID(requestID);
            // Renames the thread so log output shows the request ID; the finally block of the
            // caller restores the original name.
            Thread.currentThread().setName(requestID);
        }

        String lang = requestInfo.getLanguage();

        // "-" means no language was given; an unknown language code is ignored and the request
        // keeps its default locale.
        if (!"-".equals(lang))
        {
            LocaleInformation locale = localeMgr.getLocaleBy(lang);

            if (locale != null)
            {
                request.setLocale(locale);
            }
        }
        
        String currencyCode = requestInfo.getCurrency();
        
        // set currency from header
        if (!"-".equals(currencyCode) && (currencyMgr.getCurrency(currencyCode) != null))
        {
            // The currency is only set when it is not "-" and the currency manager knows the code.
            request.setCurrencyCode(currencyCode);
        }
        // Stored as received, so "_Language" can be "-".
        request.putObject("_Language",   requestInfo.getLanguage());
        request.putObject("_TemplateSet",   requestInfo.getAppID());
    }

    /**
     * Returns the request's session and, while a storefront session is new, sets its servlet
     * context and, after a session ID change, its personalization group ID; it runs once from
     * validateSessionToken and again in executeRequestPipeline.
     */
    private Session getRequestSession(Request request)
    {
        // get session object
        Session session = request.getSession();

        // init session
        if (session instanceof StorefrontSession)
        {
            StorefrontSession storefrontSession = (StorefrontSession)session;

            if (storefrontSession.isNew())
            {
                storefrontSession.setServletContext(getServletContext());

                // The flag is read from the thread's current request, not from the request
                // argument.
                String sidChanged = (String)Request.getCurrent().getObject("_SESSION_ID_CHANGED");

                if ("1".equals(sidChanged))
                {
                    String pgid = (String)request.getObject("_PGID");

                    if (null != pgid)
                    {
                        // The PGID comes from the header parameters copied in
                        // prepareRequestConfiguration.
                        storefrontSession.setPersonalizationGroupID(pgid);
                    }
                }
            }
        }

        return session;
    }

    /**
     * Collects request parameters as name to String[] values, skipping parameters whose name is
     * empty.
     */
    private Map<String, Object> getRequestParameters(ServletRequest servletRequest)
    {
        Map<String, Object> requestParameters = new HashMap<>();
        Enumeration<?> e = servletRequest.getParameterNames();

        while (e.hasMoreElements())
        {
            String name = (String)e.nextElement();

            if (name.equals(""))
            {
                continue;
            }

            String[] values = servletRequest.getParameterValues(name);

            requestParameters.put(name, values);
        }

        return requestParameters;
    }

    /**
     * Execute the error pipeline.
     *
     * @param application Application context.
     * @param aPipelineName Name of the called pipeline.
     * @param aThrowable Throwable that caused the error.
     * @param aDictionary Pipeline dictionary.
     * @param aRequest Request object.
     */
    public void executeErrorPipeline(Application application, String aPipelineName, Throwable aThrowable,
                                     PipelineDictionary aDictionary, Request aRequest)
    {
        // Resets the response, maps the throwable to an X-IS-HTTPResponseStatus header and
        // ErrorCode/ErrorText parameters, runs CSRF recovery or the error pipeline, and falls back
        // to a 500 error page when that fails too.
        ServletResponse aResponse = aRequest.getServletResponse();

        try
        {
            // Drops output already buffered by the failed processing; a committed response cannot
            // be reset.
            if (!aResponse.isCommitted())
            {
                aResponse.resetBuffer();
            }

            Hashtable<String,String> parameters = new Hashtable<>();

            // The pipeline name is optional; the error pipeline gets no PipelineName entry when it
            // is null.
            if (aPipelineName != null)
            {
                parameters.put("PipelineName", aPipelineName);
            }

            // check for throwable and set HTTP response status and pipeline arguments
            if (aThrowable != null)
            {
                // A null message becomes an empty string so ErrorText is set whenever there is a
                // throwable.
                String message = aThrowable.getMessage();

                if (message == null)
                {
                    message = "";
                }

                // CSRF alerts are checked first and get 401 with no ErrorCode, whatever the
                // concrete exception type.
                if (CSRFAlertException.isCSRFAlert(aThrowable))
                {
                    com.cyrinor.beehive.core.capi.log.Logger.warn(this, "Exception occurred during request processing: {}\n", message, aThrowable);
                    aResponse.setHeader("X-IS-HTTPResponseStatus", "401");
                }
                else
                {
                    if (aThrowable instanceof PipelineCallStackException)
                    {
                        // For call stack exceptions the pipeline stack trace is logged instead of
                        // the Java stack trace.
                        com.cyrinor.beehive.core.capi.log.Logger.error(this, "ISH-CORE-2351: Exception occurred during request processing:\n{}",
                                        ((PipelineCallStackException)aThrowable).getPipelineStackTrace());
                        aResponse.setHeader("X-IS-HTTPResponseStatus", "500");
                    }
                    else if (aThrowable instanceof PipelineNotFoundException)
                    {
                        com.cyrinor.beehive.core.capi.log.Logger.warn(this, "Exception occurred during request processing: {}\n", message, aThrowable);
                        aResponse.setHeader("X-IS-HTTPResponseStatus", "501");
                        parameters.put("ErrorCode", "PipelineNotFound");
                    }
                    else if (aThrowable instanceof PipelineSecurityException)
                    {
                        com.cyrinor.beehive.core.capi.log.Logger.warn(this, "Exception occurred during request processing: {}\n", message, aThrowable);

                        PipelineSecurityException psx = (PipelineSecurityException)aThrowable;

                        // Each listed code sets a status and an ErrorCode; a private node call is
                        // reported to the client like a missing pipeline (501, PipelineNotFound);
                        // an unlisted code throws an AssertionError, which the outer catch turns
                        // into a plain 500 page.
                        switch (psx.getErrorCode())
                        {
                            case ProtocolMismatch:
                                aResponse.setHeader("X-IS-HTTPResponseStatus", "403");
                                parameters.put("ErrorCode", PipelineSecurityException.ErrorCode.ProtocolMismatch.name());
                                break;
                            case PrivateNodeCall:
                                aResponse.setHeader("X-IS-HTTPResponseStatus", "501");
                                parameters.put("ErrorCode", "PipelineNotFound");
                                break;
                            case ContinueInteractionFailed:
                                aResponse.setHeader("X-IS-HTTPResponseStatus", "501");
                                parameters.put("ErrorCode", "ContinueInteractionFailed");
                                break;
                            default:
                                throw new AssertionError();
                        }
                    }
                    else
                    {
                        com.cyrinor.beehive.core.capi.log.Logger.error(this, "ISH-CORE-2351: Exception occurred during request processing: {}\n", message, aThrowable);
                        // Any other throwable is logged as error and answered with 500 and no
                        // ErrorCode.
                        aResponse.setHeader("X-IS-HTTPResponseStatus", "500");
                    }
                }

                parameters.put("ErrorText", message);
            }

            // execute pipeline
            PipelineResult pipelineResult = null;

            // Without an application the error pipeline runs in the default application of the
            // root site.
            Application executeApplication = application == null ? (domainMgr.getRootSite().getDefaultApplication()) : application;

            // set default start node
            String startNodeName = "Start";

            // execute pipeline
            try 
            {
                if (CSRFAlertException.isCSRFAlert(aThrowable))
                {
                    // recover interaction(s)
                    CrossSiteRequestForgeryGuard guard = aRequest.getCSRFGuard();
                    
                    // try to recover
                    if (guard != null)
                    {
                         // For a CSRF alert the request's guard may recover the interrupted
                         // interaction; its result replaces the error pipeline if it produced an
                         // interaction.
                         pipelineResult = guard.recoverFromAlert();
                    }
                }
    
                // fall-back mechanism: error pipeline should always work
                if (pipelineResult == null || !pipelineResult.hasFinishedWithInteraction())
                {
                    // The error pipeline runs when there was no CSRF recovery or the recovery gave
                    // no interaction; a SystemException from it is wrapped into a result carrying
                    // that exception so it takes the exception branch below.
                    pipelineResult = pipelineProcessor.executeErrorPipeline(executeApplication, startNodeName,
                                                                            aDictionary, parameters);
                }
            }
            catch (SystemException e)
            {
                // handle exception for further processing
                pipelineResult = new PipelineResultImpl(aDictionary, e);
            }

            // set error response header
            aResponse.setErrorHeader();

            // send response
            if (pipelineResult.hasFinishedWithInteraction())
            {
                // The error header is set before this flush, so every error pipeline response
                // carries it.
                aResponse.sendResponse();
            }
            // check for pipeline errors
            else if (pipelineResult.hasFinishedWithException())
            {
                // The exception is rethrown into the outer catch, which ends with the plain 500
                // page.
                com.cyrinor.beehive.core.capi.log.Logger.debug(this, "Pipeline finished execution with an exception.");

                // throw exception to error handler
                throw pipelineResult.getException();
            }
            else if (pipelineResult.hasFinishedWithEnd())
            {
                // Logged as error here, unlike the debug level in executeRequestPipeline, because
                // there is no further error pipeline to fall back to.
                com.cyrinor.beehive.core.capi.log.Logger.error(this, "Pipeline finished execution with end node.");

                // throw exception to error handler
                throw new Exception("Pipeline finished with end node.");
            }
        }
        catch (Throwable t)
        {
            // Last resort: any failure of the error handling itself is logged, the buffer is
            // discarded and a 500 "Internal server error." is sent.
            com.cyrinor.beehive.core.capi.log.Logger.error(this, "Error while processing request:\n", t);
            aResponse.resetBuffer();
            sendErrorMessage(aResponse, "Internal server error.");
            aResponse.sendResponse();
        }
    }

    /**
     * @see javax.servlet.GenericServlet#destroy()
     */
    @Override
    public void destroy()
    {
        // The handler is switched off before the servlet is torn down, so requests still arriving
        // are ignored by processRequest.
        stopRequestHandler();

        super.destroy();
    }

    /**
     * This method starts the request handler.
     */
    public void startRequestHandler()
    {
        // Called from init once the configuration preload succeeded; can also be called directly
        // to resume handling.
        active = true;
    }

    /**
     * This method stops the request handler.
     */
    public void stopRequestHandler()
    {
        // After this, processRequest returns without writing a response.
        active = false;
    }

    /**
     * This method returns the state of the RequestHandler as a boolean value.
     *
     * @return true if requesthandler is active
     */
    public boolean isActive()
    {
        // Reports the flag set by init, destroy, startRequestHandler and stopRequestHandler.
        return active;
    }

    /**
     * Returns the site with the given name, or null when the name is unknown, the domain is not a
     * site or the lookup threw; the cases are only told apart in the log.
     */
    private Domain getDomain(String aDomainName)
    {
        Domain domain = null;

        try
        {
            domain = domainMgr.getDomainByName(aDomainName);

            if (null == domain)
            {
                com.cyrinor.beehive.core.capi.log.Logger.debug(this, "Specified domain is not found: {}", aDomainName);
            }
            else
            {
                if (! domain.isSite())
                {
                    com.cyrinor.beehive.core.capi.log.Logger.debug(this, "Specified domain is not a site: {}", aDomainName);

                    domain = null;
                }
            }
        }
        catch (Exception e)
        {
            // The exception is logged and not rethrown, so the caller sees null and answers
            // "Domain not found".
            com.cyrinor.beehive.core.capi.log.Logger.error(this, "CORE exception : ", e);
        }

        return domain;
    }

    /**
     * Sends an error message to the servlet response. If the message can not be
     * send an appropriate log message is created.
     *
     * @param servletResponse The servlet response where to add the error message.
     * @param message The message that should be added to the error message.
     */
    private void sendErrorMessage(HttpServletResponse servletResponse, String message)
    {
        try
        {
            // The status is 500 for every caller, whatever the message says.
            servletResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, message);
        }
        catch (IOException io)
        {
            // An IOException is only logged, so callers go on and still call sendResponse.
            com.cyrinor.beehive.core.capi.log.Logger.warn(this, "Could not send error message in servlet response.", io);
        }
    }
    
    /**
     * Resolves the site status of a domain.
     * 
     * @param site The domain to resolve the status
     * @return live, maintenance or disabled depending on the site status, otherwise an empty string
     */
    protected static String getSiteStatus(Domain site) throws SystemException
    {        
        // A null status yields an empty string without reading the status value.
        if (!site.getStatusNull())
        {
            // Status 1 gives "live", 2 "maintenance" and 3 "disabled"; any other value, e.g. 7,
            // falls through to the empty string.
            switch (site.getStatus())
            {
                case 1:
                    return "live";
                case 2:
                    return "maintenance";
                case 3:
                    return "disabled";
                default:
                    break;
            }
        }
        
        return "";
    }
}
