/*
 * Declares a service definition whose adapter class is InventoryServiceAdapter, chosen under a
 * fixed selector key.
 */
package com.cyrinor.beehive.xcs.internal.inventory;

import com.cyrinor.component.service.capi.service.AbstractServiceDefinition;

public class InventoryServiceDefinition	extends	AbstractServiceDefinition
{
	/**
	 * Default constructor
	 */
	public InventoryServiceDefinition()
	{
		super(InventoryServiceAdapter.class);
	}

	/**
	 * @return adapter.selector.inventory
	 */
	@Override
	protected String getAdapterSelectorKey()
	{
		// SimpleInventoryServiceDefinition returns this same key.
		return "adapter.selector.inventory";
	}
	
}
