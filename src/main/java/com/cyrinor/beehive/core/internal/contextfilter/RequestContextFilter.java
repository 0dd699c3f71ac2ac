package com.cyrinor.beehive.core.internal.contextfilter;

import com.cyrinor.beehive.core.capi.contextfilter.ContextFilter;
import com.cyrinor.beehive.core.capi.request.Request;

/**
 * A {@link ContextFilter} which is fulfilled, if the active context has a request available.
 */
public class RequestContextFilter implements ContextFilter
{

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.capi.contextfilter.ContextFilter#isValidContext()
     */
    public boolean isValidContext()
    {
        Request request = Request.getCurrent();
        // Holds only when Request.getCurrent() returns a request.
        return request != null;
    }
}
