package com.cyrinor.beehive.core.capi.app;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.app.capi.AppEngine;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.domain.ApplicationContextFactoryImpl;

/**
 * Static helpers that look up Apps and AppContexts through the framework's naming and factory
 * classes.
 */
public class AppContextUtil
{
    /**
     * Returns the framework registered App with the given identifier.
     * 
     * @param appID
     *            the App ID
     * @return the application
     */
    public static App getAppByID(String appID)
    {
        // The engine is looked up by name as a global component on every call; no reference is
        // kept in this class.
        AppEngine engine = (AppEngine) NamingMgr.getManager(ComponentMgr.class).getGlobalComponentInstance("AppEngine");
        return engine.getApp(appID);
    }

    /**
     * Returns the current AppContext or null, if there is no current AppContext.
     * 
     * @return the current AppContext or null
     */
    public static AppContext getCurrentAppContext()
    {
        // Callers must handle null, which is returned when no AppContext is current.
        return ApplicationContextFactoryImpl.getCurrent();
    }

    /**
     * Returns the the root AppContext or null, if there is no root AppContext.
     * Note: The returned instance only emulates an AppContext, but it is not one in the true sense.
     * The returned instance only simulates a subset of the complete AppContext interface.
     * 
     * @return the root AppContext or null
     */
    public static AppContext getRootAppContext()
    {
        // Only a subset of the AppContext interface is supported on the returned object, and it
        // may be null.
        return ApplicationContextFactoryImpl.getRoot();
    }

    /**
     * Enforces the AppContext stack and application consistency check to stop at the actually specified context.
     * 
     * Note: This is an exptert method for situations where it is required to enforce AppContext stack consinstency
     * checks to stop at a dedicated AppContext despite another active context on the stack.
     * In most cases this method should not be used since garbage collection for invalid AppContext stack will be
     * triggered automatically.
     */
    public static void discardAppContextStack()
    {
        // Acts on the AppContext stack state held by the factory.
        ApplicationContextFactoryImpl.discardAppContextStack();
    }
}
