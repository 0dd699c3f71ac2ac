package com.cyrinor.beehive.webhook.capi.inventory;

import com.cyrinor.beehive.webhook.internal.inventory.InventoryServiceAdapter;
import com.cyrinor.component.service.capi.service.AbstractServiceDefinition;
import com.cyrinor.component.service.capi.service.ServiceDefinition;

/**
 * InventoryServiceDefinition represents a {@link ServiceDefinition} for the inventory service.
 * 
 */
public class InventoryServiceDefinition extends AbstractServiceDefinition implements ServiceDefinition
{
    /**
     * Instantiates a new Inventory service definition.
     */
    public InventoryServiceDefinition()
    {
        // Binds this definition to InventoryServiceAdapter; the base class is given the adapter
        // type here rather than by lookup.
        super(InventoryServiceAdapter.class);
    }

    /**
     * Returns the key used to select the adapter for this service definition.
     * 
     * @return the String key for the service
     */
    protected String getAdapterSelectorKey()
    {
        // The adapter is chosen by this key, so renaming it changes which adapter selection
        // applies to this definition.
        return "adapter.selector.webhookInventory"; //$NON-NLS-1$
    }
}
