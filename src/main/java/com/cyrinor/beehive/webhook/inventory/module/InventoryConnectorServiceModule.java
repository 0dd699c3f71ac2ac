/*
 * Guice bindings for the inventory connector: a Jackson ObjectMapper named
 * "API.REST.Inventory.V1", the inventory service configuration as an eager singleton, and the
 * current-application provider.
 */
package com.cyrinor.beehive.webhook.inventory.module;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.AbstractModule;
import com.google.inject.name.Names;
import com.cyrinor.api.remote.resource.object.order.databind.v1.ObjectMapperProvider;
import com.cyrinor.beehive.webhook.capi.config.InventoryServiceConfiguration;
import com.cyrinor.beehive.webhook.internal.config.InventoryServiceConfigurationImpl;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.application.internal.CurrentApplicationBOProviderImpl;

/**
 * Google Guice module for inventory connector bindings.
 */
public class InventoryConnectorServiceModule extends AbstractModule
{
    @Override
    protected void configure()
    {
        // One mapper is built when the module is configured and shared by every injection point
        // that asks for this name.
        bind(ObjectMapper.class).annotatedWith(Names.named("API.REST.Inventory.V1"))
                        .toInstance(new ObjectMapperProvider().get());
        // Eager singleton: the configuration is created when the injector starts, so errors in
        // building it show up then, not on first use.
        bind(InventoryServiceConfiguration.class).to(InventoryServiceConfigurationImpl.class).asEagerSingleton();
        // the application of the current application context, for the basket handlers
        bind(CurrentApplicationBOProvider.class).to(CurrentApplicationBOProviderImpl.class);
    }
}
