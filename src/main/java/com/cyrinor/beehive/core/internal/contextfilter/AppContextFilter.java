package com.cyrinor.beehive.core.internal.contextfilter;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.contextfilter.ContextFilter;

/**
 * A {@link ContextFilter} which is fulfilled, if the active context has a specific application set.
 */
public class AppContextFilter implements ContextFilter
{
    private App app;

    /**
     * Instantiates a new {@link AppContextFilter}
     * 
     * @param app the app which needs to be returned from {@link AppContext#getApp()}
     */
    public AppContextFilter(App app)
    {
        // Rejecting null here lets isValidContext compare against app directly.
        if (app == null)
        {
            throw new IllegalArgumentException();
        }
        this.app = app;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.capi.contextfilter.ContextFilter#isValidContext()
     */
    public boolean isValidContext()
    {
        AppContext context = AppContextUtil.getCurrentAppContext();
        // False when there is no current app context. Otherwise the context's app is compared by
        // equals.
        return context != null && context.getApp().equals(app);
    }
}
