package com.cyrinor.beehive.core.capi.configuration;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationContext;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.internal.configuration.common.AppConfigurationContextImpl;
import com.cyrinor.beehive.core.internal.configuration.common.ApplicationConfigurationContextImpl;
import com.cyrinor.beehive.core.internal.configuration.common.DomainConfigurationContextImpl;

/**
 * The type Configuration context factory.
 */
public class ConfigurationContextFactory
{
    /**
     * Create context app based context.
     *
     * @param app the app
     * @return the app based context.
     */
    public ConfigurationContext createContext(App app)
    {
        return new AppConfigurationContextImpl(app);
    }

    /**
     * Create context domain based context.
     *
     * @param domain the domain
     * @param app         the app
     * @return the domain based context.
     */
    public ConfigurationContext createContext(Domain domain, App app)
    {
        return createContext(domain, null, app);
    }

    /**
     * Create context application based context.
     *
     * @param application the application
     * @param domain      the domain
     * @return the application byt understands domain and application.
     */
    public ConfigurationContext createContext(Domain domain, Application application)
    {
        return createContext(domain, application, null);
    }

    /**
     * Creates an app based context without domain, an application based context if an application is given, and a
     * domain based context otherwise.
     */
    public ConfigurationContext createContext(Domain domain, Application application, App app)
    {
        // Without a domain only an app based context is built. If no app was given, the
        // application's app is used; the app stays null when both are null.
        if (domain == null)
        {
            if (app == null && application != null)
            {
                app = application.getApp();
            }

            return new AppConfigurationContextImpl(app);
        }

        // An application wins over the app: the app argument is dropped, so callers passing all
        // three get an application based context.
        if (application != null)
        {
            return new ApplicationConfigurationContextImpl(domain, application);
        }
        // Domain based context; the app may be null here.
        return new DomainConfigurationContextImpl(domain, app);
    }
}
