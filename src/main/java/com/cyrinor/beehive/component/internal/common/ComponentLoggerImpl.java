/*
 * Sends log calls to SLF4J, choosing a logger on each call from the category object passed in.
 */
package com.cyrinor.beehive.component.internal.common;

import com.cyrinor.beehive.component.capi.require.ComponentLogger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComponentLoggerImpl implements ComponentLogger
{
    
    private Logger getLogger(Object category)
    {
        // A Class or a String names the logger directly, and any other non-null object uses its
        // runtime class, so passing 'this' logs under the caller's class.
        if (category instanceof Class)
        {
            return  LoggerFactory.getLogger((Class) category);            
        }
        else if (category instanceof String)
        {
            return LoggerFactory.getLogger((String) category);
        }
        else if (category != null)
        {
            return LoggerFactory.getLogger(category.getClass());
        }
        // A null category warns and falls back to the logger named 'undefined'; the warning uses
        // this object as its category, which takes the non-null branch and does not come back
        // here.
        warn(this, "Logging without a defined log level.");
        return LoggerFactory.getLogger("undefined");
    }
    
    @Override
    public void error(final Object category, final String msg)
    {      
        getLogger(category).error(msg);
    }
    
    @Override
    public void error(final Object category, final String msg, Throwable ex)
    {
        getLogger(category).error(msg, ex);
    }
    
    @Override
    public void warn(final Object category, final String msg, final Object ... params)
    {
        getLogger(category).warn(msg, params);
    }
    
    @Override
    public void debug(final Object category, final String msg, final Object ... params)
    {
        getLogger(category).debug(msg, params);
    }
    
}
