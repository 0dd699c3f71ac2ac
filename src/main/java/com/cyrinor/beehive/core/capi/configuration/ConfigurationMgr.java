package com.cyrinor.beehive.core.capi.configuration;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationContext;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationEngine;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationInformation;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.internal.configuration.ConfigurationMgrImpl;

import java.util.List;

/**
 * The configuration manager is a singleton that allows to retrieve configuration values for the context of the calling
 * application and to access additional information about fetch times an historical versions of the configuration.
 *
 * @see ConfigurationMgrImpl
 */
public abstract class ConfigurationMgr implements Manager
{
    /** The singleton holder which holds the instance of {@link ConfigurationMgrImpl}. */
    private static class SingletonHolder
    {
        /** The singleton instance of type {@link ConfigurationMgrImpl}. */
        private static final ConfigurationMgr INSTANCE = new ConfigurationMgrImpl(ConfigurationMgrImpl.determineConfigFile());
    }

    /**
     * The factory to get the context based on the object provided as parameters.
     */
    private final ConfigurationContextFactory contextFactory = new ConfigurationContextFactory();

    /**
     * Gets the instance of the configuration manager for this vm. The configuration manager of each JVM holds the
     * corresponding configuration properties loaded from the corresponding configurations.
     * <p>
     * This is initialized to a {@link ConfigurationMgrImpl}.
     * </p>
     *
     * @return The instance of the configuration manager for this VM.
     */
    public static ConfigurationMgr getInstance()
    {
        // Holder idiom: SingletonHolder is initialized on the first call only, so the instance is
        // created once and lazily, without explicit locking.
        return SingletonHolder.INSTANCE;
    }

    /**
     * Convenience method for adding a configuration setting for the key passed in as a parameter, using the value that
     * is passed in as a parameter, to the default configuration set.
     *
     * @param key The key of the property value that is to be set.
     * @param value The value that represents the configuration value.
     */
    public static void setString(String key, String value)
    {
        // Writes to the server scoped configuration of the current app context, the same one
        // getString(String, String) reads from.
        getInstance().getConfiguration().getConfigurable().setString(key, value);
    }

    /**
     * Convenience method for adding a configuration setting for the key passed in as a parameter, using the value that
     * is passed in as a parameter, to the default configuration set.
     *
     * @param domain The domain for which the incoming setting applies.
     * @param key The key of the property value that is to be set.
     * @param value The value that represents the configuration value.
     */
    public static void setString(Domain domain, String key, String value)
    {
        // Throws IllegalArgumentException for a null domain, because getConfiguration(Domain)
        // rejects it.
        getInstance().getConfiguration(domain).getConfigurable().setString(key, value);
    }

    /**
     * Resets the Configuration Mgr using a config file that is determined by looking for several locations. A call of
     * this method leads to a reset of the actual configuration. Mostly this is necessary for the tests of the manager.
     */
    public abstract void resetConfiguration();

    /**
     * Convenience method for obtaining a property value for the key passed in as a parameter. If the property is not
     * defined within the configuration, the default value passed in will be returned.
     * <p>
     * Please note that the value might be overwritten by the runtime view if the key belongs to the globally registered
     * set of keys.
     * </p>
     *
     * @param key The key of the property value that is to be obtained.
     * @param defaultValue The value to be returned, if no value could be found for the type.
     * @return The requested property value. If none was found, the default value.
     */
    public static String getString(String key, String defaultValue)
    {
        // Reads from server scope for the app of the current app context; with no current context
        // the lookup runs with a null app.
        return getInstance().getConfiguration().getString(key, defaultValue);
    }

    /**
     * Convenience method for obtaining a property value for the key passed in as a parameter. If the property is not
     * defined within the configuration, the default value passed in will be returned.
     * <p>
     * Please note that the value might be overwritten by the runtime view if the key belongs to the domain specific
     * set of keys.
     * </p>
     *
     * @param domain The domain for which to look up the configuration.
     * @param key The key of the property value that is to be obtained.
     * @param defaultValue The value to be returned, if no value could be found for the type.
     * @return The requested property value. If none was found, the default value.
     */
    public static String getString(Domain domain, String key, String defaultValue)
    {
        // A null domain raises IllegalArgumentException, never the default value.
        return getInstance().getConfiguration(domain).getString(key, defaultValue);
    }

    /**
     * The configuration engine to handle configuration.
     */
    protected ConfigurationEngine engine;

    /**
     * Gets a configuration for server scope based on the current application context for the currently executed code.
     * The context is based on the application that is currently executed. Such an application can be retrieved via the
     * {@link AppContext} for an application identifier and this application identifier can be used to fetch the
     * definition of the related application.
     *
     * @return the configuration. Fetches the configuration based on the given application.
     */
    public Configuration getConfiguration()
    {
        // The app comes from the current app context and may be null, giving an app based context
        // without an app.
        return engine.getConfiguration("server",
                                       contextFactory.createContext(getAppFromContext(null)));
    }

    /**
     * Gets a configuration for an application based on the application provided as parameter.
     *
     * @param app the app. The configuration is fetched relative to this application.
     * @return the configuration. Fetches the configuration based on the given application.
     */
    public Configuration getConfiguration(App app)
    {
        // A given app is used as is; null falls back to the app of the current app context.
        return engine.getConfiguration("server",
                                       contextFactory.createContext(getAppFromContext(app)));
    }

    /**
     * Gets a configuration for domain scope based on the current application context for the currently executed code.
     * The context is based on the application that is currently executed. Such an application can be retrieved via the
     * {@link AppContext} for an application identifier and this application identifier can be used to fetch the
     * definition of the related application.
     *
     * @param domain the domain. If the domain <em>is null</em>, a <code>IllegalArgumentException</code> is thrown. The
     * configuration values are read for the provided domain.
     * @return the configuration for the given domain and application.
     * @throws IllegalArgumentException thrown if the provided parameters are null.
     */
    public Configuration getConfiguration(Domain domain)
    {
        // Needed because the factory would turn a null domain into an app based context instead of
        // failing.
        if (domain == null)
        {
            throw new IllegalArgumentException("Required parameter domain not provided.");
        }

        // If Application.getCurrent() returns an application, the context is application based and
        // the current app is ignored. Otherwise it is domain based with the current app, which may
        // be null.
        return engine.getConfiguration("domain",
                                       contextFactory.createContext(domain, getApplicationFromContext(),
                                                                    getAppFromContext(null)));
    }

    /**
     * Gets a configuration for domain scope based on the given application and its site.
     *
     * @param application the application for which the configuration values are read.
     * @return the configuration. Fetches the configuration based on the given application.
     * @throws IllegalArgumentException thrown if the provided parameters are null.
     */
    public Configuration getConfiguration(Application application)
    {
        if (application == null)
        {
            throw new IllegalArgumentException("Required parameter application not provided.");
        }

        // The domain is the application's site. If getSite() returns null, the factory falls back
        // to an app based context using application.getApp().
        return engine.getConfiguration("domain",
                                       contextFactory.createContext(application.getSite(),
                                                                    application));
    }

    /**
     * Gets the configuration for the instance, in the current runtime.
     *
     * @return the configuration values for the instance.
     */
    public Configuration getInstanceConfiguration()
    {
        // Fetched with a null context, so neither the current app nor any domain is taken into
        // account.
        return engine.getConfiguration("instance",
                                       null);
    }

    /**
     * Gets the configuration for the cluster, in the current runtime.
     *
     * @return the cluster configuration.
     */
    public Configuration getClusterConfiguration()
    {
        // Null context: no app or domain is taken into account.
        return engine.getConfiguration("cluster",
                                       null);
    }

    /**
     * Gets the configuration for the current server, in the current runtime.
     *
     * @return the server configuration.
     */
    public Configuration getServerConfiguration()
    {
        // Unlike getConfiguration(), this passes a null context and does not use the current app
        // context.
        return engine.getConfiguration("server",
                                       null);
    }

    /**
     * Gets the configuration by scope via the engine.
     *
     * @param scope The scope to be considered when fetching.
     * @param context the context to be considered when fetching.
     * @return the configuration.
     */
    public Configuration getConfiguration(String scope, ConfigurationContext context)
    {
        return engine.getConfiguration(scope, context);
    }

    /**
     * Gets the information about all configuration variables by scope via the engine.
     *
     * @param scope The scope to be considered when fetching.
     * @param context the context to be considered when fetching.
     * @return the configuration information.
     */
    public List<ConfigurationInformation> getConfigurationInformation(String scope, ConfigurationContext context)
    {
        return engine.getConfigurationInformation(scope, context);
    }

    /**
     * Gets the information about all configuration variables by scope via the engine considering a key
     * prefix.
     *
     * @param keyPrefix the prefix to be searched.
     * @param scope the scope to be considered when fetching.
     * @param context the context to be considered when fetching.
     * @return the configuration information.
     */
    public List<ConfigurationInformation> getConfigurationInformation(String keyPrefix, String scope,
                                                                      ConfigurationContext context)
    {
        return engine.getConfigurationInformation(keyPrefix, scope, context);
    }

    /**
     * Gets the scopes configured for the current environment.
     *
     * @return the configuration scopes.
     */
    public List<String> getConfigurationScopes()
    {
        return engine.getConfigurationScopes();
    }

    /**
     * Gets the given app or, if none is given, the app related to this context. If the app cannot be fetched from the
     * context, the return value is null.
     *
     * @param app the app to use, if not null.
     * @return the app related to this context.
     */
    protected App getAppFromContext(App app)
    {
        // An explicit app always wins; the current context is consulted only for null.
        if (app != null)
        {
            return app;
        }

        AppContext context = AppContextUtil.getCurrentAppContext();
        // With no current app context the result is null rather than an exception.
        if (context != null)
        {
            return context.getApp();
        }
        else
        {
            return null;
        }
    }

    /**
     * Gets the application related to this context. If the app cannot be fetched from the context, the return value is
     * null.
     *
     * @return the application related to currently executed code.
     */
    protected Application getApplicationFromContext()
    {
        // May be null; callers then get a domain based context instead of an application based
        // one.
        return Application.getCurrent();
    }
}
