package com.cyrinor.beehive.emf.internal.loader;

/**
 * Represents a cache of the registered models.
 */
interface ModelCache
{
    void reloadAll();

    /**
     * Called when a loader is replaced or the engine stops.
     */
    void stop();
}
