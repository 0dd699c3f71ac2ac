package com.cyrinor.beehive.objectgraph.guice.capi;

import com.cyrinor.platform.cartridge.capi.CartridgeEngine;

/**
 * The {@code BootstrapModule} binds the {@link CartridgeEngine} instance
 * given to this module.
 */
public class BootstrapModule extends AbstractCartridgeModule
{
    @Override
    protected void configure()
    {
        // setCartridgeEngine must run before configure(), because Guice rejects binding to a null
        // instance.
        bind(CartridgeEngine.class).toInstance(getCartridgeEngine());
    }
}
