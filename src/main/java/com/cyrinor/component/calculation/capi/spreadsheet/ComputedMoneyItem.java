package com.cyrinor.component.calculation.capi.spreadsheet;

import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;

/**
 * A computed item that holds a money.
 */
public interface ComputedMoneyItem extends ComputedItem
{
    /**
     * @return the money of the item
     */
    public Money getMoney();
}
