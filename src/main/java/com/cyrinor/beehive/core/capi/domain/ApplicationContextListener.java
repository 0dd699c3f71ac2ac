package com.cyrinor.beehive.core.capi.domain;

import java.util.Map;

/**
 * Life-cycle listener for application context creations and destruction.
 */
public interface ApplicationContextListener
{
    /**
     * Called once a new application context has been created.
     * @param application the application of the context
     * @param contextRegistry application context registry containing the context variables
     */
    void applicationContextCreated(final Application application, final Map<String, Object> contextRegistry);

    /**
     * Called once an application context is released.
     * @param application the application of the context
     * @param contextRegistry application context registry containing the context variables
     */
    void applicationContextReleased(final Application application, final Map<String, Object> contextRegistry);
}
