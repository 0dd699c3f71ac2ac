package com.cyrinor.platform.objectgraph.capi;

import com.cyrinor.platform.cartridge.capi.CartridgeEngine;

import java.util.Collection;

/**
 * Holds the object graphs of the server, by ID.
 */
public interface ObjectGraphEngine
{
    /**
     * @return the IDs of all object graphs of this engine
     */
    Collection<String> getObjectGraphIDs();

    /**
     * @param id the ID of a graph
     * @return the graph of that ID, or null if there is none
     */
    ObjectGraph getObjectGraph(String id);

    /**
     * @return the cartridge engine whose cartridges define the graphs, may be null
     */
    CartridgeEngine getCartridgeEngine();
}
