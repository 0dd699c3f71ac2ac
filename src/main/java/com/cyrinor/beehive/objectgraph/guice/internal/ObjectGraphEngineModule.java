package com.cyrinor.beehive.objectgraph.guice.internal;

import com.google.inject.Provider;
import com.google.inject.name.Names;
import com.cyrinor.beehive.objectgraph.guice.capi.AbstractCartridgeModule;
import com.cyrinor.platform.objectgraph.capi.ObjectGraph;
import com.cyrinor.platform.objectgraph.capi.ObjectGraphEngine;

/**
 * Binds a {@link ObjectGraphEngine} instance to itself as well as to all instances of {@link ObjectGraph} to a
 * {@link Named} bind target. The ID of an {@link ObjectGraph} instance is used as the {@link Named} value.
 * If the ObjectGraph is injected directly it must be annotated with the "&#064;{@link Named}".
 */
public class ObjectGraphEngineModule extends AbstractCartridgeModule {

    @Override
    protected void configure() {
        // The graph IDs are read once, at configure time. Graphs created later are not bound here.
        bind(ObjectGraphEngine.class).toInstance(getObjectGraphEngine());
        for (final String graphID : getObjectGraphEngine().getObjectGraphIDs()) {
            // Under ObjectGraphHelper, the graph being built is registered only after its injector
            // exists, so it is not among these IDs.
            bind(ObjectGraph.class).annotatedWith(Names.named(graphID)).toProvider(getGraphProvider(graphID));
        }
    }

    private Provider<ObjectGraph> getGraphProvider(final String graphID) {
        // Unscoped, so every get() asks the engine again instead of caching the graph.
        return new Provider<ObjectGraph>() {
            @Override
            public ObjectGraph get() {
                return getObjectGraphEngine().getObjectGraph(graphID);
            }
        };
    }
}
