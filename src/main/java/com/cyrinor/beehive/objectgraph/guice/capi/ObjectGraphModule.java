package com.cyrinor.beehive.objectgraph.guice.capi;

import com.cyrinor.platform.cartridge.capi.CartridgeEngine;
import com.cyrinor.platform.objectgraph.capi.ObjectGraph;
import com.cyrinor.platform.objectgraph.capi.ObjectGraphEngine;

/**
 * Interface for object graph modules which get the {@link CartridgeEngine},
 * {@link ObjectGraphEngine} and {@link ObjectGraph} injected.
 */
public interface ObjectGraphModule 
{
    /**
     * Implementations receive the engines and the graph here. The base classes in this package
     * store them unchanged for their subclasses.
     */
    void setObjectGraphEngine(final ObjectGraphEngine objectGraphEngine);
    void setObjectGraph(final ObjectGraph objectGraph);
    void setCartridgeEngine(final CartridgeEngine cartridgeEngine);
}
