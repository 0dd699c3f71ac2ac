package com.cyrinor.platform.objectgraph.capi;

/**
 * An object of an object graph that is started once the graph has been created. The activators of a
 * graph are listed, by class name, under "&lt;graphID&gt;.activators" in the object graph definitions.
 */
public interface Activator
{
    /**
     * Called once, right after the object graph that created this activator is complete.
     */
    void start();
}
