package com.cyrinor.beehive.wsrp.internal.util;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.axis.MessageContext;
import org.apache.axis.transport.http.HTTPConstants;

/**
 * Gives the WSRP service the servlet objects of the SOAP call it is serving, as the Axis servlet
 * put them into the current message context.
 */
public final class ServletAccess
{
    private ServletAccess()
    {
    }

    /**
     * @return the HTTP request of the current SOAP call
     */
    public static HttpServletRequest getServletRequest()
    {
        return (HttpServletRequest) getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST);
    }

    /**
     * @return the HTTP response of the current SOAP call
     */
    public static HttpServletResponse getServletResponse()
    {
        return (HttpServletResponse) getProperty(HTTPConstants.MC_HTTP_SERVLETRESPONSE);
    }

    /**
     * @return the configuration of the servlet serving the current SOAP call
     */
    public static ServletConfig getServletConfig()
    {
        return getServlet().getServletConfig();
    }

    /**
     * @return the context of the servlet serving the current SOAP call
     */
    public static ServletContext getServletContext()
    {
        return getServlet().getServletContext();
    }

    private static HttpServlet getServlet()
    {
        return (HttpServlet) getProperty(HTTPConstants.MC_HTTP_SERVLET);
    }

    private static Object getProperty(String name)
    {
        MessageContext context = MessageContext.getCurrentContext();
        if (context == null)
        {
            throw new IllegalStateException("No SOAP call is being served by this thread.");
        }
        return context.getProperty(name);
    }
}
