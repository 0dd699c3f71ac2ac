package com.cyrinor.platform.cartridge.capi;

import com.google.inject.AbstractModule;

import java.util.Properties;

/**
 * Binds the one {@link CartridgeEngine} of the server, built from the server properties.
 */
public class CartridgeEngineModule extends AbstractModule
{
    private final Properties properties;

    /**
     * @param properties the server properties, holding the settings of the cartridges
     */
    public CartridgeEngineModule(Properties properties)
    {
        this.properties = properties;
    }

    @Override
    protected void configure()
    {
        bind(CartridgeEngine.class).toInstance(new CartridgeEngine(properties));
    }
}
