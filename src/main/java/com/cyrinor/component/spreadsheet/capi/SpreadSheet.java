package com.cyrinor.component.spreadsheet.capi;

import java.util.List;

/**
 * A spreadsheet holds the computed items of a calculation, one item per cell. A cell is addressed
 * by its group and its ID within the group.
 */
public interface SpreadSheet
{
    /**
     * @param group the group of the cell
     * @param id the ID of the cell
     * @return the item in the cell, or <code>null</code> if the cell is empty
     */
    public <T extends ComputedItem> T getComputedItem(String group, String id);

    /**
     * @return all items of the spreadsheet, in the order they were added
     */
    public <T extends ComputedItem> List<T> getComputedItems();

    /**
     * @param group a group
     * @return the items of the group, in the order they were added
     */
    public <T extends ComputedItem> List<T> getComputedItems(String group);

    /**
     * @param selector a cell selector
     * @return the items in the cells the selector selects, in the order they were added
     */
    public <T extends ComputedItem> List<T> getComputedItems(CellSelector<? extends T> selector);

    /**
     * Puts an item into its cell. An item already in that cell is replaced.
     *
     * @param item the item to add
     */
    public void addComputedItem(ComputedItem item);
}
