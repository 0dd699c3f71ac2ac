/*
 * Accepts the current context only when a request is active and that request's session is a
 * storefront session.
 */
package com.cyrinor.beehive.core.internal.contextfilter;

import com.cyrinor.beehive.core.capi.contextfilter.ContextFilter;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.internal.request.StorefrontSession;

/**
 * A filter the isolates requests of the storefront.
 */
public class StorefrontSessionRequestContextFilter implements ContextFilter
{

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.capi.contextfilter.ContextFilter#isValidContext()
     */
    public boolean isValidContext()
    {
        Request request = Request.getCurrent();
        // The null check runs first, so no session is read when no request is active.
        return request != null && request.getSession() instanceof StorefrontSession;
    }
}
