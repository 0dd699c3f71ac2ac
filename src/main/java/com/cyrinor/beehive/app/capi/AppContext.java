package com.cyrinor.beehive.app.capi;

import java.util.HashMap;
import java.util.Map;

/**
 * The context in which code runs for an App: the App and the variables set for the current call (the
 * application, the site, the locale ...). A context is released by the code that created it.
 */
public class AppContext
{
    /**
     * The App of the context.
     */
    private final App app;

    /**
     * The variables of the context.
     */
    private final Map<String, Object> variables = new HashMap<String, Object>();

    /**
     * @param app
     *            the App of the context
     */
    public AppContext(App app)
    {
        this.app = app;
    }

    /**
     * @return the App of the context
     */
    public App getApp()
    {
        return this.app;
    }

    /**
     * @param id
     *            the name of a variable
     * @return the value of the variable, or null
     */
    @SuppressWarnings("unchecked")
    public <T> T getVariable(String id)
    {
        return (T)this.variables.get(id);
    }

    /**
     * @param id
     *            the name of a variable
     * @param object
     *            the value
     */
    public void setVariable(String id, Object object)
    {
        this.variables.put(id, object);
    }

    /**
     * @return the variables of the context (modifiable)
     */
    public Map<String, Object> getVariables()
    {
        return this.variables;
    }

    /**
     * Releases the context: the App ends the context it created.
     */
    public void release()
    {
        if (this.app instanceof AppImpl)
        {
            ((AppImpl)this.app).releaseContext(this);
        }
    }
}
