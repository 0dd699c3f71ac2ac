package com.cyrinor.component.spreadsheet.capi;

/**
 * A value in one cell of a spreadsheet. The cell is addressed by its group and by its ID within
 * that group.
 */
public interface ComputedItem
{
    /**
     * @return the name of the group that holds the cell of this item
     */
    public String getGroup();

    /**
     * @return the ID of the cell of this item within its group
     */
    public String getID();

    /**
     * Creates a copy of this item with the same values in another cell. The copy records no
     * dependencies.
     *
     * @param group the group of the copy
     * @param id the ID of the copy
     * @return the copy
     */
    public ComputedItem createCopy(String group, String id);
}
