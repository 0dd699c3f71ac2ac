package com.cyrinor.platform.objectgraph.capi;

import java.util.Properties;

/**
 * Creates the object graph of a given ID from its definitions.
 */
public interface ObjectGraphFactory
{
    /**
     * Creates an object graph.
     *
     * @param id the ID of the graph
     * @param properties the definitions, holding "&lt;id&gt;.modules" and optional "&lt;id&gt;.overrideModules"
     * @param engine the engine that holds the graph
     * @param lazyLoading true if singletons are created on first use only
     * @return the new object graph
     */
    ObjectGraph createObjectGraph(String id, Properties properties, ObjectGraphEngine engine, boolean lazyLoading);
}
