package com.cyrinor.beehive.xcs.capi.inventory;

import com.cyrinor.beehive.core.capi.domain.Domain;

/**
 * Classes implementing this Interface can map from a String to a InventoryRequestSeverity
 */
public interface InventoryContextToSeverityMapper
{

    /**
     * The Constant PREFIX_INVENTORY_REQUEST_SEVERITY prefix to get mapping of context to
     * InventoryRequestSeverity by configuration.
     */
    final static String PREFIX_INVENTORY_REQUEST_SEVERITY = "inventory.request.severity.";

    /**
     * This method needs to map a context String to a InventoryRequestSeverity enum value.
     * 
     * @param domain a domain used for the mapping
     * @param context the contextString
     * @return Mapped InventoryRequestSeverity enum
     */
    InventoryRequestSeverity mapContext(Domain domain, String context);

    
    /**
     * This method creates an instance of a container with a context
     * and inventory request severity that is either determined from
     * the configuration or set a default.
     * 
     * @param domain a subdomain used for mapping the context to a inventory request severity
     * @param context the prefix for configuration
     * @return instance of the request container
     */
    InventoryRequestCtnr createRequestContainer(Domain domain, String context);
}
