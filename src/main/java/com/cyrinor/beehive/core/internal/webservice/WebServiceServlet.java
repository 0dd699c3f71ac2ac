package com.cyrinor.beehive.core.internal.webservice;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;
import com.cyrinor.beehive.core.capi.template.TemplateMgr;
import com.cyrinor.beehive.core.internal.template.ISMLTemplateContextFactory;
import com.cyrinor.beehive.core.internal.template.TemplateExecutionConfig;

import java.io.IOException;
import java.io.PrintWriter;

import javax.inject.Inject;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.axis.AxisFault;
import org.apache.axis.ConfigurationException;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.transport.http.AxisServlet;

/**
 * Axis servlet that wraps each request so web services can read the site, session ID and forwarded
 * X-IS headers. It sets up a storefront request and an application context around each SOAP call,
 * and replaces Axis's informational and error pages with bare status codes.
 */
public class WebServiceServlet extends AxisServlet
{
    /**
     * Holds the wrapper only while service() runs on this thread. It is cleared in the finally
     * block because container threads are reused, and a later request on the same thread would
     * otherwise see an old wrapper.
     */
    private static ThreadLocal<WebServiceRequestWrapper> currentRequests = new ThreadLocal<WebServiceRequestWrapper>();

    @Inject
    private WebServiceMgr webServiceMgr;

    /*
     * (non-Javadoc)
     * @see javax.servlet.GenericServlet#init()
     */
    @Override
    public void init() throws ServletException
    {
        // Replaces the inherited log before super.init(), so messages written during Axis
        // initialisation already pass through WebServiceServletLogger.
        log = new WebServiceServletLogger(WebServiceServlet.class.getName());
        Logger.debug(this, "WebServiceServlet.init starts.");

        super.init();

        try
        {
            // Obtains the Axis engine at startup. A failure is only logged, and init still
            // completes.
            getEngine();
        }
        catch (AxisFault e)
        {
            Logger.error(this, "ISH-CORE-1228: Error getting AxisServer: ", e);
        }

        Logger.debug(this, "WebServiceServlet.init ends.");
    }

    /**
     * This method uses a request wrapper to provide more information present in the contextpath
     *
     * @param request the native request to serve.
     * @param response the native response to serve.
     *
     * @throws IOException if any I/O error occurs while writing to or reading from the streams.
     * @throws ServletException if the request could not be handled.
     */

    @Override
    public void service(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
    {
        /*
         * Wrap the native servlet request and response.
         */
        ServletRequest servletRequest =
            new ServletRequest(request, getServletContext(), getServletConfig());
        ServletResponse servletResponse = new ServletResponse(response);

        WebServiceRequestWrapper wrapper = new WebServiceRequestWrapper(servletRequest);

        /*
         * Retrieve the site for this native web service request.
         */
        String domainName = wrapper.getDomainName();
        DomainMgr domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
        Domain domain = domainMgr.getDomainByName(domainName);
        // An unknown or missing site gives 404 before any ThreadLocal, request or app context is
        // set up. That is why this return sits outside the try block.
        if (domain == null)
        {
            /*
             * In case the passed site is not available we will return a not found.
             */
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
            return;
        }

        /*
         * Look up the RequestMgr to set up the request context.
         */
        RequestMgr requestMgr = (RequestMgr) NamingMgr.getInstance().lookupManager("RequestMgr");

        // holds the application context created during request processing
        AppContext context = null;

        // The finally block clears the ThreadLocal, the current request and the app context even
        // when Axis throws or permission is denied.
        try
        {
            // Checked before anything is stored in the ThreadLocal. A denied request gets 403, but
            // sendResponse() still runs.
            if (webServiceMgr.isSOAPExecutionPermitted(servletRequest))
            {
                // store request in ThreadLocal which can be retrieved when handling the web service

                currentRequests.set(wrapper);

                // Must come before createAppContext(), because the app context's locale is taken
                // from this storefront request.
                Request storefrontRequest =
                    requestMgr.createStorefrontRequest(servletRequest, servletResponse, domain);

                String requestID = wrapper.getRequestID();
                if (requestID != null)
                {
                    storefrontRequest.setRequestID(requestID);
                    // Names the thread after the request ID so log lines can be matched. The name
                    // is left in place after the request ends.
                    Thread.currentThread().setName(requestID);
                }

                /*
                 * Set up the application context of this request.
                 */
                context = domain.getDefaultApplication().createAppContext(
                    storefrontRequest.getLocale().getLocaleID());

                /* Set the site of the request to the site that has been addressed. */
                storefrontRequest.setExecutionSite(domain);
                // Evaluates the service option, header and original scheme chain in
                // WebServiceRequestWrapper.
                storefrontRequest.putObject("_SCHEME", wrapper.getScheme());
                // pass the server group to the new request
                storefrontRequest.putObject("cyrinor.serverGroup",wrapper.getServerGroup());


                // The wrapper, not the raw request, goes to Axis, so services see the rewritten
                // URI, path info, scheme, host and port. reportAvailableServices() depends on this
                // when it casts the request back.
                super.service(wrapper, servletResponse);
            }
            else
            {
                servletResponse.setStatus(HttpServletResponse.SC_FORBIDDEN);
            }

            // Reached for both the executed and the forbidden branch.
            servletResponse.sendResponse();
        }
        finally
        {
            // remove the native request from the ThreadLocal again
            currentRequests.set(null);
            // remove the current request again
            requestMgr.removeCurrentRequest();
            // Still null when permission was denied or a step before createAppContext() threw.
            if (context != null)
            {
                // release and remove the app context
                context.release();
            }
        }
    }

    /**
     * Utility method to retrieve the webservice request from ThreadLocal
     * @return the request, which has been handled in this thread
     */
    public static WebServiceRequestWrapper getCurrentRequest()
    {
        // Returns null outside service() and on threads not serving a web service request.
        return currentRequests.get();
    }

    /* (non-Javadoc)
     * @see org.apache.axis.transport.http.AxisServlet#reportServiceInfo(javax.servlet.http.HttpServletResponse, java.io.PrintWriter, org.apache.axis.handlers.soap.SOAPService, java.lang.String)
     */
    protected void reportServiceInfo(HttpServletResponse response, PrintWriter writer,
                                        SOAPService service, String serviceName)
    {
        // These overrides set only a status code and never use the writer, so Axis's default HTML
        // pages are not produced.
        response.setStatus(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
    }

    protected void reportNoWSDL(HttpServletResponse response, PrintWriter writer)
    {
        response.setStatus(HttpServletResponse.SC_NOT_FOUND);
    }

    /* (non-Javadoc)
     * @see org.apache.axis.transport.http.AxisServlet#reportTroubleInGet(java.lang.Throwable, javax.servlet.http.HttpServletResponse, java.io.PrintWriter)
     */
    protected void reportTroubleInGet(Throwable throwable, HttpServletResponse response, PrintWriter writer)
    {
        response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    }
    /* (non-Javadoc)
     * @see org.apache.axis.transport.http.AxisServlet#reportCantGetAxisService(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, java.io.PrintWriter)
     */
    protected void reportCantGetAxisService(HttpServletRequest request,
            HttpServletResponse response, PrintWriter writer) {
        response.setStatus(HttpServletResponse.SC_NOT_FOUND);
    }

    /* (non-Javadoc)
     * @see org.apache.axis.transport.http.AxisServlet#reportCantGetJWSService(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, java.io.PrintWriter)
     */
    protected void reportCantGetJWSService(HttpServletRequest request,
            HttpServletResponse response, PrintWriter writer)
    {
        response.setStatus(HttpServletResponse.SC_NOT_FOUND);
    }

    /* (non-Javadoc)
     * @see org.apache.axis.transport.http.AxisServlet#reportAvailableServices(javax.servlet.http.HttpServletResponse, java.io.PrintWriter, javax.servlet.http.HttpServletRequest)
     */
    protected void reportAvailableServices(HttpServletResponse response,
            PrintWriter writer, HttpServletRequest request)
    throws ConfigurationException, AxisFault
    {
        try
        {
            // This cast holds because service() always passes the wrapper to super.service().
            WebServiceRequestWrapper requestWrapper = (WebServiceRequestWrapper) request;
            String domainName = requestWrapper.getDomainName();

            DomainMgr domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
            Domain domain = domainMgr.getDomainByName(domainName);
            if (domain == null)
            {
                /*
                 * In case the passed site is not available we will return a not found.
                 */
                response.setStatus(HttpServletResponse.SC_NOT_FOUND);
                return;
            }

            /*
             * ask ConfigurationMgr if the preference WebServiceOverview is set
             */
            ConfigurationMgr configurationMgr = ConfigurationMgr.getInstance();
            Configuration configuration = configurationMgr.getConfiguration(domain);
            String pref = configuration.getString("WebServiceOverview", "");

            // The overview is shown only when the site preference WebServiceOverview is "Enabled"
            // (any case). A missing preference reads as "" and gives 404.
            if (!"Enabled".equalsIgnoreCase(pref))
            {
                response.setStatus(HttpServletResponse.SC_NOT_FOUND);
                return;
            }

            TemplateIdentifier template =
                new TemplateIdentifier(domain, null, "WebServiceList.isml", null);
            TemplateMgr templateMgr =
                (TemplateMgr) NamingMgr.getInstance().lookupManager("TemplateMgr");

            // configure the template context
            AppContext appContext = AppContextUtil.getCurrentAppContext();

            // A template context is created only if the current app context does not have one yet.
            // Otherwise the existing one is reused.
            if (appContext.getVariable("CurrentTemplateContext") == null)
            {
                ISMLTemplateContextFactory tcf =
                    (ISMLTemplateContextFactory) appContext
                        .getVariable("ISMLTemplateContextFactory");
                tcf.create(appContext, request, response, request.getServletContext());
            }

            // configure the template execution
            TemplateExecutionConfig tec = new TemplateExecutionConfig(false, null);
            // getRequest() yields the ServletRequest built in service(). The response is the
            // ServletResponse passed to super.service().
            ServletRequest servletRequest = (ServletRequest) requestWrapper.getRequest();
            ServletResponse servletResponse = (ServletResponse) response;
            servletResponse.setDefaultContentType("text/html");
            // execute the template
            templateMgr.executeTemplate(template, servletRequest, servletResponse, tec);
        }
        catch (Exception ex)
        {
            // Any failure while rendering the overview is logged and reported as 404, not 500.
            Logger.error(this, "ISH-CORE-1229: Error reporting available webservices: ", ex);
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
        }
    }
}
