package com.cyrinor.beehive.webhook.capi.config;

import java.net.URI;

public interface InventoryServiceConfiguration
{
    /**
     * Gets the serviceName attribute of the InventoryServiceConfiguration object.
     * 
     * @return The serviceName value
     */
    default String getServiceName()
    {
        return "InventoryMicroservice";
    }

    /**
     * Gets the serviceUri attribute of the InventoryServiceConfiguration object.
     * 
     * @return The serviceUri value
     */
    default URI getServiceUri()
    {
        return URI.create("service://" + getServiceName()); //$NON-NLS-1$
    }

}
