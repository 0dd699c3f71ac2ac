package com.cyrinor.beehive.core.capi.configuration.writer;

import com.cyrinor.beehive.core.capi.event.EventHandler;

/**
 * Interface to write the configuration on an system event.
 */
public interface EventConfigurationWriter extends EventHandler
{
    /**
     * Provides a hook for the configuration writer to register itself
     * for the events it is interested in.
     */
    void register();
}
