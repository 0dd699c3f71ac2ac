package com.cyrinor.api.remote.resource.object.inventory.quote.v1;

import com.cyrinor.api.remote.resource.object.inventory.common.v1.ItemRO;

import java.util.List;

/**
 * Resource object of an inventory quote: the items asked for in a request to the inventory
 * service, and the items with their quantities in its response.
 * 
 */
public class InventoryQuoteRO
{
    private List<ItemRO> items;

    /**
     * @return the items of the quote
     */
    public List<ItemRO> getItems()
    {
        return items;
    }

    /**
     * @param items the items of the quote
     */
    public void setItems(List<ItemRO> items)
    {
        this.items = items;
    }
}
