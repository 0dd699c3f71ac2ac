/*
 * Binds the encryption services. The key manager comes from a provider and is shared as one
 * singleton. The other services are built from provider methods, with each one feeding the next:
 * the server configuration properties and the key manager go into the encryption config manager,
 * and that goes into the encryption manager. The static fields of EncryptionUtils are filled when
 * the injector is created.
 */
package com.cyrinor.beehive.core.internal.modules;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.configuration.ServerConfiguration;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.internal.encryption.KeyManagerStdProvider;
import com.cyrinor.beehive.foundation.crypt.EncryptionUtils;
import com.cyrinor.common.encryption.capi.EncryptionConfigManager;
import com.cyrinor.common.encryption.capi.EncryptionManager;
import com.cyrinor.common.encryption.capi.KeyManager;
import com.cyrinor.common.encryption.internal.EncryptionConfigManagerImpl;
import com.cyrinor.common.encryption.internal.EncryptionManagerImpl;

/**
 * Module definition for the encryption utils.
 */
public class EncryptionUtilsModule extends AbstractModule
{
    @Override
    protected void configure()
    {
        // Singleton scope gives every consumer the same KeyManager.
        bind(KeyManager.class).toProvider(KeyManagerStdProvider.class).in(Singleton.class);
        // Guice injects the static members of EncryptionUtils when the injector is built.
        requestStaticInjection(EncryptionUtils.class);
    }

    /**
     * Exposes the global PropertyMgr instance for injection.
     */
    @Provides
    public PropertyMgr getPropertyMgr()
    {
        return PropertyMgr.getInstance();
    }

    @Provides
    @ServerConfiguration
    public Configuration getServerConfiguration()
    {
        return ConfigurationMgr.getInstance().getServerConfiguration();
    }

    /**
     * Unscoped, so each injection builds a new config manager from the current server properties.
     */
    @Provides
    public EncryptionConfigManager getEncryptionConfigManager(@ServerConfiguration Configuration props,
                                                              KeyManager keyManager)
    {
        return new EncryptionConfigManagerImpl(props.getProperties(), keyManager);
    }

    /**
     * Also unscoped: each injection wraps a new config manager.
     */
    @Provides
    public EncryptionManager getEncryptionManager(EncryptionConfigManager encryptionConfigManager)
    {
        return new EncryptionManagerImpl(encryptionConfigManager);
    }
}
