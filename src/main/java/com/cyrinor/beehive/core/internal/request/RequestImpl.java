package com.cyrinor.beehive.core.internal.request;

import com.cyrinor.beehive.core.capi.log.MDC;

public abstract class RequestImpl
{

    /**
     * thread local variable containing the unique current request
     */
    private final static ThreadLocal<RequestImpl> currentRequest = new ThreadLocal<RequestImpl>();

    /**
     * This method sets the given request as thread local current request.
     * 
     * @param current the current request.
     */
    protected void setCurrent(RequestImpl current)
    {
        currentRequest.set(current);
        MDC.put("request", this);
    }

    /**
     * This method gets the current request from a thread local variable.
     * 
     * @return a request object, which is in the thread local variable
     */
    protected static RequestImpl getCurrent()
    {
        return currentRequest.get();
    }

    /**
     * Remove thread local current request.
     */
    protected static void removeCurrent()
    {
        currentRequest.set(null);
    }

}
