/*
 * Redirects a plain-http web adapter request to its secure form when the URL composer reports
 * secure-only access. The check needs a current Request with non-blank path info and the scheme
 * "http". The redirect target is then rebuilt from the request's pipeline, start node, server
 * group, domain, language, currency, app id and query parameters. Three provider interfaces supply
 * request information, the pipeline action and the parameter set, so the four-argument constructor
 * can swap them; the other constructors use the private default implementations.
 */
package com.cyrinor.beehive.core.internal.request;

import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.RequestInformation;
import com.cyrinor.beehive.core.internal.url.URLAction;
import com.cyrinor.beehive.core.internal.url.URLCompositionAdapter;
import com.cyrinor.beehive.core.internal.url.URLParameterSet;
import com.cyrinor.beehive.core.internal.url.URLPipelineAction;
import com.cyrinor.beehive.foundation.url.HTTPUtils;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * Handles automatic redirects of URLs to their secure form, if configured. 
 * The requests are not bound to a site at this stage, so SiteAccessOnly and
 * redirectToTrustedSite are NOT supported.
 * 
 */
public class SecureRedirectHandlerImpl implements SecureRedirectHandler
{
    /**
     * Source of the RequestInformation that getAction reads the pipeline, start node and site data
     * from; the default wraps the servlet request in a RequestInformationImpl.
     */
    public interface RequestInformationProvider
    {
        RequestInformation getRequestInformation(HttpServletRequest servletRequest);
    }
    
    private static class RequestInformationProviderImpl implements RequestInformationProvider
    {
        public RequestInformation getRequestInformation(HttpServletRequest servletRequest)
        {
            return new RequestInformationImpl(servletRequest);
        }
    }

    /**
     * Builds the URL action from six values, passed in this order: action name, server group,
     * domain, locale, currency and app URL identifier.
     */
    public interface URlPipelineActionProvider
    {
        URLPipelineAction getURLPipelineAction(String anAction, String aServerGroup, String aDomain, String aLocale, String aCurrency,
                        String anAppUrlIdentifier);
    }
    
    private static class URlPipelineActionProviderImpl implements URlPipelineActionProvider
    {
        public URLPipelineAction getURLPipelineAction(String anAction, String aServerGroup, String aDomain, String aLocale, String aCurrency,
                        String anAppUrlIdentifier)
        {
            return new URLPipelineAction(anAction, aServerGroup, aDomain, aLocale, aCurrency, anAppUrlIdentifier);
        }
    }

    /**
     * Turns the servlet request's query string into the URLParameterSet appended to the redirect
     * URL.
     */
    public interface URLParameterSetProvider
    {
        URLParameterSet getURLParameterSet(HttpServletRequest servletRequest);
    }

    private static class URLParameterSetProviderImpl implements URLParameterSetProvider
    {
        public URLParameterSet getURLParameterSet(HttpServletRequest servletRequest)
        {
            URLParameterSet params = new URLParameterSet();
            
            final String queryString = servletRequest.getQueryString();
            // A null or empty query string yields an empty parameter set.
            if (queryString != null && queryString.length() > 0)
            {
                // A segment without '=' is added with an empty value. Only the first '=' splits,
                // so "a=b=c" gives a="b=c".
                final String[] queries = queryString.split("&");
                // Splitting happens on the raw string before decoding, so percent-encoded '&' or
                // '=' inside a name or value do not split it.
                for (String query : queries)
                {
                    String[] pair = query.split("=", 2);
                    if (pair.length > 1)
                    {
                        params.addURLParameter(HTTPUtils.decodeFormParameter(pair[0]), HTTPUtils.decodeFormParameter(pair[1]));
                    }
                    else if (pair.length == 1)
                    {
                        params.addURLParameter(HTTPUtils.decodeFormParameter(pair[0]), "");
                    }
                }
            }
            
            return params;
        }
    }

    /**
     * Used twice: first to test whether secure-only access applies, then to compose the secure
     * prefix and the final redirect URL.
     */
    private final URLCompositionAdapter            urlComposer;
    private final RequestInformationProvider       requestInformationProvider;
    private final URlPipelineActionProvider        urlPipelineActionProvider;
    private final URLParameterSetProvider          urlParameterSetProvider;

    public SecureRedirectHandlerImpl()
    {
        this(new URLCompositionAdapter(), new RequestInformationProviderImpl(), new URlPipelineActionProviderImpl(), new URLParameterSetProviderImpl());
    }

    /**
     * Replaces only the URL composer and keeps the default providers.
     */
    public SecureRedirectHandlerImpl(URLCompositionAdapter adapter) {
        this(adapter, new RequestInformationProviderImpl(), new URlPipelineActionProviderImpl(), new URLParameterSetProviderImpl());
    }

    public SecureRedirectHandlerImpl(
                    URLCompositionAdapter adapter,
                    RequestInformationProvider requestInformationProvider,
                    URlPipelineActionProvider urlPipelineActionProvider,
                    URLParameterSetProvider urlParameterSetProvider)
    {
        urlComposer = adapter;
        this.requestInformationProvider = requestInformationProvider;
        this.urlPipelineActionProvider = urlPipelineActionProvider;
        this.urlParameterSetProvider = urlParameterSetProvider;
    }


    /**
     * Handles automatic redirects of URLs to their secure form, if configured.
     * The requests are not bound to a site at this stage, so SiteAccessOnly and
     * redirectToTrustedSite are NOT supported.
     */
    public boolean handleRedirect(HttpServletRequest servletRequest, HttpServletResponse response) throws IOException
    {
        // When no redirect applies, the response is left untouched and false tells the caller to
        // continue normal processing.
        if (checkForRedirect())
        {
            try
            {
                // The prefix is converted to a URI only to read its scheme, host and port; a
                // prefix that is not valid URI syntax surfaces as an IOException. Without an
                // explicit port, getPort() returns -1 and "-1" is passed on.
                URI secureURI = urlComposer.createURLPrefix("http", null, null).toURI();
                URLAction action = getAction(servletRequest);
                URLParameterSet params = urlParameterSetProvider.getURLParameterSet(servletRequest);
                String redirectURL = urlComposer.createURL(true, secureURI.getScheme(), secureURI.getHost(), String.valueOf(secureURI.getPort()), action, params);
                // True signals that the response now carries the redirect and must not be written
                // further.
                response.sendRedirect(redirectURL);
                return true;
            }
            catch (URISyntaxException e)
            {
                throw new IOException("Unable to redirect to secure URI", e);
            }
        }
        return false;
    }

    private URLAction getAction(HttpServletRequest servletRequest) {
        RequestInformation requestInfo = requestInformationProvider.getRequestInformation(servletRequest);
        String pipeline = requestInfo.getPipeline();
        String startNode = requestInfo.getStartNode();
        StringBuilder builder = new StringBuilder();
        // The action name joins pipeline and start node with a hyphen, e.g. pipeline "P" and start
        // node "Start" give "P-Start".
        builder.append(pipeline).append("-").append(startNode);
        return urlPipelineActionProvider.getURLPipelineAction(builder.toString(), requestInfo.getServerGroup(), requestInfo.getDomainName(), requestInfo.getLanguage(), requestInfo.getCurrency(), requestInfo.getAppID());
    }

    private boolean checkForRedirect()
    {
        // Every condition must hold; the first failing check returns false, and no request is read
        // when secure-only access is off.
        if (!urlComposer.isSecureAccessOnly())
        {
            return false;
        }
        final Request request = Request.getCurrent();
        if (request == null)
        {
            return false;
        }
        if (!request.isWebAdapterRequest())
        {
            return false;
        }
        // Objects.toString(value, null) returns null for a missing value, so both an absent and a
        // blank path info prevent a redirect.
        if (StringUtils.isBlank(Objects.toString(request.getObject("_PATH_INFO"), null)))
        {
            return false;
        }
        // String.equals is case-sensitive, so only the exact scheme "http" triggers a redirect;
        // "https" or "HTTP" do not.
        return "http".equals(request.getObject("_SCHEME"));
    }


}
