package com.cyrinor.beehive.core.internal.component;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.CurrentApplicationProvider;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.request.Request;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.inject.Inject;

/**
 * The invoke method of this class is used as a proxy for the execution site,
 * so that the current site is not captured once and is instead evaluated
 * at execution time.
 */
public class GenericExecutionSite implements InvocationHandler
{
    @Inject
    CurrentApplicationProvider provider;

    /**
     * When executing we first check if the method is declared by
     * this handler itself and invoke directly if it is.
     * If not we execute the method against the current
     * site determined at execution time.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
        throws Throwable
    {
        // This also holds for methods declared by Object, such as equals, hashCode and toString,
        // so they run on this handler, not on the site.
        if (method.getDeclaringClass().isInstance(this))
        {
            return method.invoke(this, args);
        }
        Domain d = getDelegate();
        try
        {
            return method.invoke(d, args);
        }
        catch (InvocationTargetException e)
        {
            throw e.getCause();
        }
    }

    protected Domain getDelegate()
    {
        // Outside a request the site comes from the current application. Inside one, the request's
        // channel site is used.
        Request request = Request.getCurrent();
        if (null == request)
        {
            return provider.get().getSite();
        }
        else
        {
            return request.getChannelSite();
        }
    }
}
