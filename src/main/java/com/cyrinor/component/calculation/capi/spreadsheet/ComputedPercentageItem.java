package com.cyrinor.component.calculation.capi.spreadsheet;

import com.cyrinor.component.spreadsheet.capi.ComputedItem;

import java.math.BigDecimal;

/**
 * A computed item that holds a percentage, such as a tax rate.
 */
public interface ComputedPercentageItem extends ComputedItem
{
    /**
     * @return the percentage of the item
     */
    public BigDecimal getPercentage();
}
