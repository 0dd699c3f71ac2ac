package com.cyrinor.beehive.objectgraph.guice.internal;

import com.google.inject.AbstractModule;
import com.cyrinor.beehive.objectgraph.guice.capi.ObjectGraphModule;
import com.cyrinor.platform.cartridge.capi.CartridgeEngine;
import com.cyrinor.platform.objectgraph.capi.ObjectGraph;
import com.cyrinor.platform.objectgraph.capi.ObjectGraphEngine;

/**
 * Implementation of an ObjectGraphModule combined with a Guice AbstractModule.
 */
public abstract class AbstractCartridgeModuleImpl extends AbstractModule implements ObjectGraphModule {
    /**
     * These three fields are set by GuiceObjectGraphFactory right after instantiation and before
     * Guice calls configure(). They are null until then.
     */
    private CartridgeEngine cartridgeEngine;
    private ObjectGraphEngine objectGraphEngine;
    private ObjectGraph objectGraph;

    /**
     * final so subclasses cannot replace how the factory hands in its collaborators.
     */
    @Override
    public final void setCartridgeEngine(CartridgeEngine engine) {
        cartridgeEngine = engine;
    }

    @Override
    public final void setObjectGraphEngine(ObjectGraphEngine engine) {
        objectGraphEngine = engine;
    }

    @Override
    public final void setObjectGraph(ObjectGraph graph) {
        objectGraph = graph;
    }

    /**
     * Returns the CartridgeEngine that is related to this module.
     * 
     * @return the cartridge engine.
     */
    protected CartridgeEngine getCartridgeEngine() {
        // May be null: ObjectGraphHelper's engine returns no CartridgeEngine.
        return cartridgeEngine;
    }

    /**
     * Returns the ObjectGraphEngine that is related to this module.
     * 
     * @return the object graph engine.
     */
    protected ObjectGraphEngine getObjectGraphEngine() {
        return objectGraphEngine;
    }

    /**
     * Returns the ObjectGraph that is related to this module.
     * 
     * @return the object graph.
     */
    protected ObjectGraph getObjectGraph() {
        return objectGraph;
    }

}
