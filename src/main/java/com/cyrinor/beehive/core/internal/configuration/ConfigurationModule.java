package com.cyrinor.beehive.core.internal.configuration;

import com.google.inject.Provider;
import com.google.inject.Provides;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.configuration.ServerConfiguration;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.naming.AbstractNamingModule;

import java.util.Properties;

/**
 * Module for the {@link ConfigurationMgr}.
 */
public class ConfigurationModule extends AbstractNamingModule {
    /** Binds the configuration and property managers. */
    protected void configure() {
        // Each lookup calls ConfigurationMgr.getInstance(), so injection yields the same static
        // instance as direct callers get.
        bindManager(ConfigurationMgr.class).toProvider(new Provider<ConfigurationMgr>() {
            @Override
            public ConfigurationMgr get() {
                return ConfigurationMgr.getInstance();
            }
        });

        // Delegates to PropertyMgr.getInstance() on each lookup.
        bindManager(PropertyMgr.class).toProvider(new Provider<PropertyMgr>() {
            @Override
            public PropertyMgr get() {
                return PropertyMgr.getInstance();
            }
        });
    }

    /**
     * Returns the server configuration as bound with {@link ServerConfiguration} annotation.
     */
    @Provides
    @ServerConfiguration
    public Configuration getServerConfiguration(final ConfigurationMgr configMgr) {
        // Taken from whichever ConfigurationMgr is injected.
        return configMgr.getServerConfiguration();
    }

    /**
     * Returns the server properties as bound with {@link ServerConfiguration} annotation.
     */
    @Provides
    public Properties getServerProperties(@ServerConfiguration final Configuration config) {
        // Unqualified binding, so every injected plain Properties receives the server properties.
        return config.getProperties();
    }
}
