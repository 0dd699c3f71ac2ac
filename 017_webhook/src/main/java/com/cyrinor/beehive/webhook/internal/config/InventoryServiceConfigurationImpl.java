package com.cyrinor.beehive.webhook.internal.config;

import com.cyrinor.beehive.webhook.capi.config.InventoryServiceConfiguration;

/**
 * Configuration class for the integration of an external inventory micro service.
 * 
 */
public class InventoryServiceConfigurationImpl implements InventoryServiceConfiguration
{

}
