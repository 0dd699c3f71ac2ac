package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.core.capi.locking.ProcessMgr;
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
 * Clears the process context (the stack of running processes) of the request thread after each
 * request, so that the next request on the same thread doesn't run in a process of this one.
 */
public class ProcessContextCleanupFilter implements Filter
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
                ProcessMgr processMgr = NamingMgr.getManager(ProcessMgr.class);
                if (processMgr != null)
                {
                    processMgr.cleanupProcessContext();
                }
            }
            catch (RuntimeException ex)
            {
                Logger.error(this, "Could not clean up the process context of the request.", ex);
            }
        }
    }

    @Override
    public void destroy()
    {
        // nothing to release
    }
}
