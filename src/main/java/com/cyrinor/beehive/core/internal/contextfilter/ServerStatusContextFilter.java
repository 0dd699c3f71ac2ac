/*
 * Accepts the current context only while the server environment reports its status as running or
 * not responding.
 */
package com.cyrinor.beehive.core.internal.contextfilter;

import com.cyrinor.beehive.core.capi.contextfilter.ContextFilter;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;

/**
 * The Class ServerStatusContextFilter.
 */
public class ServerStatusContextFilter implements ContextFilter
{
    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.capi.contextfilter.ContextFilter#isValidContext()
     */
    public boolean isValidContext()
    {
        String status = ServerEnvironment.getInstance().getServerStatus();
        // Calling equals on the constants means a null status yields false instead of throwing.
        return "running".equals(status) || "not responding".equals(status);
    }
}
