package com.cyrinor.beehive.core.internal.request;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * Parses the URL and the headers of each HTTP request into the request information of the request
 * thread (see {@link RequestInformationImpl}), and removes it when the request is done.
 */
public class RequestInformationFilter implements Filter
{
    @Override
    public void init(FilterConfig filterConfig) throws ServletException
    {
        // nothing to initialize
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
        throws IOException, ServletException
    {
        if (!(request instanceof HttpServletRequest))
        {
            chain.doFilter(request, response);
            return;
        }
        try
        {
            RequestInformationImpl.from((HttpServletRequest) request);
            chain.doFilter(request, response);
        }
        finally
        {
            RequestInformationImpl.cleanup();
        }
    }

    @Override
    public void destroy()
    {
        // nothing to release
    }
}
