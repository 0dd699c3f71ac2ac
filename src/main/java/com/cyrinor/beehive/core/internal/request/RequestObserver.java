package com.cyrinor.beehive.core.internal.request;

import com.cyrinor.beehive.core.capi.request.Request;

/**
 * A request observer to listen to the termination of a request.
 */
public interface RequestObserver
{
    /**
     * This method is called by the request manager after the Current Request of the current thread has been
     * removed.
     * 
     * @param request
     *            the request that is terminated.
     */
    void requestTerminated(Request request);

}
