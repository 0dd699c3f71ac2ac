package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.CurrentApplicationProvider;

/**
 * Current application provider implementation. This class performs the actual
 * request from the application context factory.
 */
public class CurrentApplicationProviderImpl implements CurrentApplicationProvider
{
    /**
     * Get the application of the current thread.
     *
     * @return the application of the current thread
     * @throws SystemException if the current thread has no bound application context
     *         or the context does not contain an application
     */
    @Override
    public Application get()
    {
        // The application context is bound to the current thread. Null means no context was bound
        // for this thread.
        AppContext appContext = ApplicationContextFactoryImpl.getCurrent();

        if (appContext == null)
        {
            throw new SystemException("The required application context is not available! "
                            + "Use Application.forceApplication() to create one.");
        }

        // The application is read from the context variable named "Application". A missing entry
        // is reported separately below.
        Application application = (Application) ((ApplicationContextFactoryImpl.getCurrent())).getVariable("Application");

        if (application == null)
        {
            throw new SystemException("The current application context does not contain an application!");
        }
        return application;
    }
}
