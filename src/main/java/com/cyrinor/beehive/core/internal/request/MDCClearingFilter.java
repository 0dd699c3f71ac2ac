package com.cyrinor.beehive.core.internal.request;

import com.cyrinor.beehive.core.capi.log.MDC;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Clears the logging context map (MDC) of the request thread after each request, so that no
 * values of one request show up in the log entries of the next request on the same thread.
 */
public class MDCClearingFilter implements Filter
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
        try
        {
            chain.doFilter(request, response);
        }
        finally
        {
            MDC.clear();
        }
    }

    @Override
    public void destroy()
    {
        // nothing to release
    }
}
