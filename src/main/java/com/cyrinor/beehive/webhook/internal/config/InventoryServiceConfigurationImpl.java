package com.cyrinor.beehive.webhook.internal.config;

import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.webhook.capi.config.InventoryServiceConfiguration;

import java.net.URI;

/**
 * Configuration class for the integration of an external inventory micro service. The setting
 * {@value #SERVICE_URI} of the server configuration gives the address of the service; without it
 * the address of the interface applies.
 */
public class InventoryServiceConfigurationImpl implements InventoryServiceConfiguration
{
    /**
     * The setting holding the address of the inventory service.
     */
    public static final String SERVICE_URI = "inventoryservice.basic.service.uri";

    @Override
    public URI getServiceUri()
    {
        String uri = ConfigurationMgr.getInstance().getConfiguration().getString(SERVICE_URI);
        return uri == null || uri.trim().isEmpty() ? InventoryServiceConfiguration.super.getServiceUri()
                        : URI.create(uri.trim());
    }
}
