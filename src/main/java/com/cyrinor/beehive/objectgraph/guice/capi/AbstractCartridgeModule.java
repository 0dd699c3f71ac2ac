/*
 * Lets a visible Guice module hold the cartridge engine, object graph engine and object graph
 * passed to it through the ObjectGraphModule setters, and read them back in configure() through
 * protected getters. The setters are final and only store the reference, so each getter returns
 * null until its setter has run, and a subclass must not read these values before then.
 */
package com.cyrinor.beehive.objectgraph.guice.capi;

import com.google.inject.AbstractModule;
import com.cyrinor.platform.cartridge.capi.CartridgeEngine;
import com.cyrinor.platform.objectgraph.capi.ObjectGraph;
import com.cyrinor.platform.objectgraph.capi.ObjectGraphEngine;

/**
 * Abstract base class for visible module implementations.
 */
public abstract class AbstractCartridgeModule extends AbstractModule
                                              implements ObjectGraphModule
{
    private CartridgeEngine cartridgeEngine;
    private ObjectGraphEngine objectGraphEngine;
    private ObjectGraph objectGraph;

    @Override
    public final void setCartridgeEngine(final CartridgeEngine cartridgeEngine)
    {
        this.cartridgeEngine = cartridgeEngine;
    }

    @Override
    public final void setObjectGraphEngine(final ObjectGraphEngine objectGraphEngine)
    {
        this.objectGraphEngine = objectGraphEngine;
    }

    @Override
    public final void setObjectGraph(final ObjectGraph objectGraph)
    {
        this.objectGraph = objectGraph;
    }

    protected CartridgeEngine getCartridgeEngine()
    {
        return cartridgeEngine;
    }

    protected ObjectGraphEngine getObjectGraphEngine()
    {
        return objectGraphEngine;
    }

    protected ObjectGraph getObjectGraph()
    {
        return objectGraph;
    }
}
