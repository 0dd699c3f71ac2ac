package com.cyrinor.beehive.core.internal.request;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Releases the ORM resources of the request thread (the current transaction, then the current
 * database connection) after each request, so that none of them is left to the next request on
 * the same thread.
 */
public class ORMCleanupFilter implements Filter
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
                ORMMgr ormMgr = NamingMgr.getManager(ORMMgr.class);
                if (ormMgr != null)
                {
                    ormMgr.closeCurrentResources();
                }
            }
            catch (RuntimeException ex)
            {
                Logger.error(this, "Could not release the ORM resources of the request.", ex);
            }
        }
    }

    @Override
    public void destroy()
    {
        // nothing to release
    }
}
