package com.cyrinor.beehive.core.internal.webservice;

import com.google.common.base.Strings;

import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

/**
 * Class to retrieve the path info from request used while WS.
 */
public final class WebServiceRequestPathInfo
{
    // only set when the path info header is present in the request
    private String serverGroup = null;

    private String servlet = null;
    private String site = null;
    private String service = null;
    private String operation = null;
    
    private static final String ENFINITY_PATH_INFO_HEADER = "x-is-path_info";


    /**
     * Convert HttpServletRequest to WebServiceRequestPathInfo
     * 
     * @param r a non-null request
     * @return the path info parsed from the request
     */
    public static WebServiceRequestPathInfo from(final HttpServletRequest r)
    {
        Objects.requireNonNull(r);
        return new WebServiceRequestPathInfo(r);
    }


    private WebServiceRequestPathInfo(final HttpServletRequest r)
    {
        String pathInfo;
        final String[] elements;
        // use the path info header if set, its first element is the server group;
        // otherwise fall back to the request URI
        pathInfo = r.getHeader(ENFINITY_PATH_INFO_HEADER);
        if(!Strings.isNullOrEmpty(pathInfo))
        {
            pathInfo = pathInfo.substring(1);
            elements = pathInfo.split("/");
            serverGroup = elements[0];
        }
        else
        {
            pathInfo = r.getRequestURI();
            pathInfo = pathInfo.substring(1);
            // a URI under a server group (/servlet/<group>/WebService/...) names the group before the servlet
            if (r.getServletPath() != null && r.getServletPath().split("/").length == 4)
            {
                pathInfo = pathInfo.substring(pathInfo.indexOf('/') + 1);
                serverGroup = pathInfo.substring(0, pathInfo.indexOf('/'));
            }
            elements = pathInfo.split("/");
        }

        servlet = elements[1];
        site = elements[2];
        service = elements[3];

        int pos = service.indexOf(';');
        if(pos != -1)
        {
            service = service.substring(0, pos);
        }

        pos = service.indexOf('.');
        if(pos != -1)
        {
            service = service.substring(0, pos);
        }

        if(elements.length > 4)
        {
            operation = elements[4];
        }
    }

    public String getServerGroup()
    {
        return serverGroup;
    }


    public String getServlet()
    {
        return servlet;
    }


    public String getSite()
    {
        return site;
    }


    public String getService()
    {
        return service;
    }


    public boolean hasOperation()
    {
        return operation != null;
    }


    public String getOperation()
    {
        return operation;
    }
}
