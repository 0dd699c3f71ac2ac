package com.cyrinor.component.calculation.capi.spreadsheet;

import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;

/**
 * A computed item that holds a quantity.
 */
public interface ComputedQuantityItem extends ComputedItem
{
    /**
     * @return the quantity of the item
     */
    public Quantity getQuantity();
}
