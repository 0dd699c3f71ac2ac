package com.cyrinor.beehive.core.internal.request;

import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.url.URLComposer;
import com.cyrinor.beehive.core.capi.url.URLUtils;
import com.cyrinor.beehive.core.internal.url.URLCompositionAdapter;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.UriBuilder;

import org.apache.commons.lang3.StringUtils;

/**
 * This class supports redirection by analyzing the request and determine
 * if a redirect is required.
 */
public class RedirectSupporter
{
    @Inject
    private DomainMgr domainMgr;

    private URLComposer composer = new URLCompositionAdapter();

    private HttpServletRequest request;

    private HttpServletResponse response;

    private Application app;

    /**
     * Utility to create a <code>RedirectSupporter</code>.
     * 
     * @param request
     *            the <code>HttpServletRequest</code> to be investigated.
     * @param response
     *            the <code>HttpServletResponse</code> to be used for a redirect.
     * @return the <code>RedirectSupporter</code> instance.
     */
    public static final RedirectSupporter build(final HttpServletRequest request, final HttpServletResponse response)
    {
        final RedirectSupporter result = new RedirectSupporter();
        NamingMgr.injectMembers(result);
        result.init(request, response);
        return result;
    }

    /**
     * package protected constructor.
     */
    RedirectSupporter()
    {
        // prevent new operator usage
    }

    /**
     * Returns a boolean indicating if a redirect from the non secure to the secure host is necessary.
     */
    public boolean isRedirectRequired()
    {
        boolean secureAccessOnly = composer.getSecureAccessOnly(app);
        boolean secureHeader = StringUtils.equals(RequestInformationImpl.SECURE_REQUEST, request
                        .getHeader("x-is-server_port_secure"));
        return secureAccessOnly && !secureHeader;
    }

    /**
     * Set the redirect location within the response.
     * 
     * This method assumes an existing request and response that are set in an instance scope.
     * 
     * @throws IOException
     *             thrown if the {@link HttpServletResponse#sendRedirect(String)} method fails. This is the case if the response has
     *             already been committed or if there was an error while processing the request.
     */
    public void setRedirectLocationToResponse() throws IOException
    {
        String serverGroup = getServerGroup();

        try
        {
            URI secureURI = new URI(URLUtils.getWebServerSecureURL());
            URI redirectURI = UriBuilder.fromUri(request.getRequestURI()) 
                            .scheme(secureURI.getScheme()) 
                            .replacePath(URLUtils.getRestPath()) 
                            .path(serverGroup) 
                            .path(request.getPathInfo()) 
                            .host(secureURI.getHost()) 
                            .port(secureURI.getPort()) 
                            .replaceQuery(request.getQueryString()) 
                            .build();
            
            response.sendRedirect(redirectURI.toString());
        }
        catch (URISyntaxException e)
        {
            throw new IOException("Unable to redirect to secure URI", e);
        }
    }

    /**
     * Initializes the instance.
     *
     * @param request the servlet request.
     * @param response the servlet response.
     */
    void init(final HttpServletRequest request, final HttpServletResponse response)
    {
        this.request = request;
        this.response = response;
        this.app = determineApplication(request);
    }

    /**
     * Extracts the application information from the request pathInfo.
     * 
     * @param request
     *            the servlet request.
     * @return an instance of the determined Application
     */
    private final Application determineApplication(final HttpServletRequest request)
    {
        String[] splitPath = request.getPathInfo().split("/");
        String domainName = splitPath[1];
        String appID = splitPath[2];        
        Domain domain = domainMgr.getDomainByName(domainName);
        return domain.getApplication(appID);
    }

    /**
     * Returns the server group for the secure connection.
     *
     * @return the server group.
     */
    String getServerGroup()
    {
        final String serverGroupConf = ConfigurationMgr.getInstance().getConfiguration(app)
                        .getString("cyrinor.server.assignedToServerGroup", "WFS");
        return getServerGroup(serverGroupConf);
    }

    /**
     * Performs evaluation of server group path information depending if server group is provided within the configuration or as
     * list.
     *
     * @param configValue the configuration value.
     * @return the server group.
     */
    String getServerGroup(final String configValue)
    {
        // only single server group name provided
        if (configValue.indexOf(',') < 0)
        {
            return configValue;
        }

        // server group listed in server group configuration setting.
        final String[] split = configValue.split(",");
        final List<String> list = Arrays.stream(split).map(s -> StringUtils.trimToEmpty(s))
                        .filter(s -> StringUtils.isNotEmpty(s)).collect(Collectors.toList());
        final String requestURL = request.getRequestURL().toString();
        final Optional<String> serverGroupInURL = list.stream().map(s -> "/" + s + "/")
                        .filter(s -> requestURL.contains(s)).findFirst();
        if (serverGroupInURL.isPresent())
        {
            String result = serverGroupInURL.get();
            
            // shorten servergroup by the 2 slashes at the beginning and end of the servergroup
            return result.substring(1, result.length() - 1);
        }
        final Optional<String> firstInList = list.stream().findFirst();
        return firstInList.orElse("WFS"); // returns default server group
    }
    
    /**
     * sets the composer for this object
     * 
     * @param composer the URL composer
     */
    public void setComposer(URLComposer composer)
    {
        this.composer = composer;
    }
}
