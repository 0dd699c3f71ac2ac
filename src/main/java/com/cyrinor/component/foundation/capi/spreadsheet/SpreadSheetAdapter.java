package com.cyrinor.component.foundation.capi.spreadsheet;

import com.cyrinor.component.foundation.capi.spreadsheet.orm.ComputedItems;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;
import com.cyrinor.component.spreadsheet.capi.SpreadSheet;

import java.util.Collections;
import java.util.List;

/**
 * A spreadsheet over the stored form of computed items. Without stored items the spreadsheet is
 * empty; the first item added creates them.
 */
public class SpreadSheetAdapter implements SpreadSheet
{
    private ComputedItems delegate;

    /**
     * Creates an empty spreadsheet.
     */
    public SpreadSheetAdapter()
    {
        this(new ComputedItems());
    }

    /**
     * @param delegate the stored items, may be <code>null</code>
     */
    public SpreadSheetAdapter(ComputedItems delegate)
    {
        this.delegate = delegate;
    }

    /**
     * @return the stored items, or <code>null</code> if there are none
     */
    public ComputedItems getDelegate()
    {
        return delegate;
    }

    @Override
    public <T extends ComputedItem> T getComputedItem(String group, String id)
    {
        return delegate == null ? null : delegate.<T>getItem(group, id);
    }

    @Override
    public <T extends ComputedItem> List<T> getComputedItems()
    {
        return delegate == null ? Collections.<T>emptyList() : delegate.<T>getItems();
    }

    @Override
    public <T extends ComputedItem> List<T> getComputedItems(String group)
    {
        return delegate == null ? Collections.<T>emptyList() : delegate.<T>getItems(group);
    }

    @Override
    public <T extends ComputedItem> List<T> getComputedItems(CellSelector<? extends T> selector)
    {
        return delegate == null ? Collections.<T>emptyList() : delegate.<T>getItems(selector);
    }

    @Override
    public void addComputedItem(ComputedItem item)
    {
        if (delegate == null)
        {
            delegate = new ComputedItems();
        }
        delegate.putItem(item);
    }
}
