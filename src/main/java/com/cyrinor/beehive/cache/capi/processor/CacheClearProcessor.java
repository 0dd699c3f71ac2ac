package com.cyrinor.beehive.cache.capi.processor;

import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

/**
 * Clears the caches of its cache groups for changed objects, on all servers of the cluster.
 */
public interface CacheClearProcessor
{
    /**
     * The log marker of all cache clear processing.
     */
    public static final Marker CACHECLEAR_PROCESSING_MARKER = MarkerFactory.getMarker("CACHECLEAR_PROCESSING");

    /**
     * @return the ID of the processor
     */
    public String getProcessorID();

    /**
     * Starts the processor (registers its MBean and message listeners).
     */
    public void startProcessor();

    /**
     * Stops the processor.
     */
    public void stopProcessor();
}
