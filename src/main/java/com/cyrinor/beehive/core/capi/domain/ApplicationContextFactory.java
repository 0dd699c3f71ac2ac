package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.app.capi.AppContext;

/**
 * ApplicationContextFactory
 * Factory that creates ApplicationContext instances for specific applications.
 */
public interface ApplicationContextFactory
{
    /**
     * Creates a new instance of {@link ApplicationContext}.
     * @param application The related application.
     * @return newly created application context
     */
    public ApplicationContext createApplicationContext(Application application);

    /**
     * Creates a new instance of {@link ApplicationContext}.
     * @param application The related application.
     * @param contextName the application context name
     * @return newly created application context
     */
    public ApplicationContext createApplicationContext(Application application, String contextName);

    /**
     * Creates a new instance of {@link ApplicationContext}, using the given name as application context name.
     * @param application The related application.
     * @param contextName name of the context that is used as ApplicationContext registry key.
     * @param force whether creation should be forced
     * @return An existing or newly created application context
     */
    public ApplicationContext createApplicationContext(Application application, String contextName, boolean force);

    /**
     * Returns the current application context.
     * @return current application context
     */
    public AppContext getCurrentAppContext();
}
