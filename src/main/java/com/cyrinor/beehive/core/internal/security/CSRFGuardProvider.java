package com.cyrinor.beehive.core.internal.security;

import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.security.CrossSiteRequestForgeryGuard;
import com.cyrinor.beehive.core.capi.security.StateChangeGuard;
import com.cyrinor.beehive.core.capi.security.StateChangeGuardProvider;
import com.cyrinor.beehive.core.internal.request.RequestObserver;

/**
 * The CSRFGuardProvider provides the StateChangeGuard (the guard is attached to the current
 * request) and observes the request in the request lifecycle in order to terminate the guard
 * when the request is terminated. 
 *
 */
public class CSRFGuardProvider implements StateChangeGuardProvider, RequestObserver
{
    /**
     * @see com.cyrinor.beehive.core.capi.security.StateChangeGuardProvider#getCurrentStateChangeGuard()
     */
    @Override
    public StateChangeGuard getCurrentStateChangeGuard()
    {
        // Without a current request there is no guard, and callers get null.
        Request request = Request.getCurrent();
        
        if (request != null)
        {
            return request.getCSRFGuard();
        }
        
        return null;
    }
    
    /**
     * @see com.cyrinor.beehive.core.internal.request.RequestObserver#init()
     * init() does nothing in this implementation.
     */
    @Override
    public void init()
    {
    }

    /**
     * @see com.cyrinor.beehive.core.internal.request.RequestObserver#requestTerminated(com.cyrinor.beehive.core.capi.request.Request)
     */
    @Override
    public void requestTerminated(Request aRequest)
    {
        // Terminating here ties the guard's lifetime to the request. A request that never got a
        // guard is skipped.
        CrossSiteRequestForgeryGuard csrfGuard = aRequest.getCSRFGuard();
        
        if (csrfGuard != null)
        {
            csrfGuard.terminate();
        }
    }
}
