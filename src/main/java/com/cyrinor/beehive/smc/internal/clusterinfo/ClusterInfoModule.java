package com.cyrinor.beehive.smc.internal.clusterinfo;

import com.google.inject.AbstractModule;
import com.google.inject.multibindings.MapBinder;
import com.cyrinor.beehive.core.capi.event.EventHandler;

import javax.inject.Singleton;

/**
 * Guice module for registering event handlers for cluster info services. Modules installed to Guice Injector
 * define the actual instances of the specified types.
 */
public class ClusterInfoModule extends AbstractModule
{

    @Override
    protected void configure()
    {
        // Singleton so all five channels share one handler, and its once-only startup flag covers
        // every registration event.
        bind(ClusterInfoEventHandler.class).in(Singleton.class);
        // Keys are event channel names; the first four match the channel constants in
        // ClusterInfoConstants.
        MapBinder<String, EventHandler> eventHandlers = MapBinder.newMapBinder(binder(), String.class, EventHandler.class);
        eventHandlers.addBinding("Snapshot").to(ClusterInfoEventHandler.class);
        eventHandlers.addBinding("Threaddump").to(ClusterInfoEventHandler.class);
        eventHandlers.addBinding("Heapdump").to(ClusterInfoEventHandler.class);
        eventHandlers.addBinding("PropertiesChanged").to(ClusterInfoEventHandler.class);
        eventHandlers.addBinding("registration").to(ClusterInfoEventHandler.class);
    }

}
