package com.cyrinor.beehive.core.internal.objectpath;

import com.cyrinor.beehive.core.capi.log.Logger;

import java.lang.reflect.Method;

/**
 * Lookup Class for pathes with process a reflection lookup with
 * a given method.
 */

public class StaticReflectionLookup extends LookupMethod
{

    /**
     * Resolved before construction and invoked without arguments on whatever object is current.
     */
    private Method method;
    
    private LookupMethod alternate;
    
    /**
     * Constructor for internal using by Object path manager
     * 
     * @param method
     */
    public StaticReflectionLookup(Method method)
    {
        this(method, null);
    }

    /**
     * Constructor with handling for alternate
     * 
     * @param method
     * @param alternate
     */
    public StaticReflectionLookup(Method method, LookupMethod alternate)
    {
        super();
        this.method = method;
        this.alternate = alternate;
    }

    public Method getMethod()
    {
        return this.method;
    }

    @Override
    public LookupContext lookupObject(LookupContext context, ObjectPath path)
    {
        if (path == null)
        {
            return context;
        }
        Object current = context.getCurrent();
        Object result = null;
        try
        {
            result = this.method.invoke(current, (Object[]) null);
        }
        catch (Exception e)
        {
            // Any exception, including one thrown by the invoked method, hands the unchanged
            // context to the alternate. Without an alternate the error is logged and the current
            // object becomes null.
            if (this.alternate != null)
            {
                return alternate.lookupObject(context, path);
            }
            Logger.error(this, "[core] Exception", e);
        }
        context.setCurrent(result);

        return context;
    }
}
