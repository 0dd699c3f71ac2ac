package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.util.Map;

/**
 * Proxy for an AppContext which delegates variable access to the wrapped context,
 * but does not propagate release() to it.
 */
public class ProxyAppContext extends AppContext
{
    /**
     * The wrapped context owns the variables. This proxy adds no state of its own.
     */
    private AppContext context;
    
    public ProxyAppContext(AppContext context)
    {
        // context must be non-null. The proxy reports the same app as the wrapped context.
        super(context.getApp());
        this.context = context;
    }
    
    @Override
    public <T> T getVariable(String id)
    {
        // Reads and writes go straight to the wrapped context, so changes are visible through both
        // objects.
        return context.getVariable(id);
    }

    @Override
    public void setVariable(String id, Object object)
    {
        context.setVariable(id, object);
    }
    
    @Override
    public Map<String, Object> getVariables()
    {
        return context.getVariables();
    }

    @Override
    public void release()
    {
        // Only logs. The wrapped context stays usable and must be released by its owner.
        Logger.debug(this, "ProxyAppContext of app {} is released!", context.getApp().getID());
    }
}
