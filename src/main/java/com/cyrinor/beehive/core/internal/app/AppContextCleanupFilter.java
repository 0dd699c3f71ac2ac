package com.cyrinor.beehive.core.internal.app;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Discards the AppContext stack of the request thread after each request, so that an AppContext
 * left unreleased by the request is not seen by the next request on the same thread.
 */
public class AppContextCleanupFilter implements Filter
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
            try
            {
                AppContextUtil.discardAppContextStack();
            }
            catch (RuntimeException ex)
            {
                Logger.error(this, "Could not discard the AppContext stack of the request.", ex);
            }
        }
    }

    @Override
    public void destroy()
    {
        // nothing to release
    }
}
