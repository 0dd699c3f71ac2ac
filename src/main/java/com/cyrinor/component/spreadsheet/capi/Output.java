package com.cyrinor.component.spreadsheet.capi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Collects the items a calculation rule computes. Only cells that one of the rule's output
 * parameters selects may be written. The items go into the spreadsheet after the rule has run, so
 * a rule may still change an item after it has added it.
 */
public class Output
{
    private final List<CalculationRule.ParameterSpec<? extends CellSelector<? extends ComputedItem>>> parameters;
    private final List<ComputedItem> items = new ArrayList<ComputedItem>();

    /**
     * @param parameters the output parameters of the rule
     */
    public Output(Collection<? extends CalculationRule.ParameterSpec<? extends CellSelector<? extends ComputedItem>>> parameters)
    {
        this.parameters = new ArrayList<CalculationRule.ParameterSpec<? extends CellSelector<? extends ComputedItem>>>(parameters);
    }

    /**
     * Adds a computed item.
     *
     * @param item the item
     * @throws IllegalArgumentException if no output parameter selects the item's cell
     */
    public void addComputedItem(ComputedItem item)
    {
        if (item == null)
        {
            throw new IllegalArgumentException("A computed item must not be null.");
        }
        for (CalculationRule.ParameterSpec<? extends CellSelector<? extends ComputedItem>> parameter : parameters)
        {
            if (parameter.getSelector().contains(item.getGroup(), item.getID()))
            {
                items.add(item);
                return;
            }
        }
        throw new IllegalArgumentException("Cell '" + item.getID() + "@" + item.getGroup()
                        + "' is not selected by an output parameter of the rule.");
    }

    /**
     * Adds several computed items.
     *
     * @param items the items
     */
    public void addComputedItems(Collection<? extends ComputedItem> items)
    {
        for (ComputedItem item : items)
        {
            addComputedItem(item);
        }
    }

    /**
     * Returns the group of the output parameter with the given name.
     *
     * @param name the name of the parameter
     * @return the group the parameter selects
     * @throws IllegalArgumentException if there is no such group parameter
     */
    @SuppressWarnings("unchecked")
    public <T extends ComputedItem> CellSelector.Group<T> getGroup(String name)
    {
        for (CalculationRule.ParameterSpec<? extends CellSelector<? extends ComputedItem>> parameter : parameters)
        {
            if (name.equals(parameter.getName()) && parameter.getSelector() instanceof CellSelector.Group)
            {
                return (CellSelector.Group<T>)parameter.getSelector();
            }
        }
        throw new IllegalArgumentException("No output group parameter '" + name + "'.");
    }

    /**
     * @return the items added so far
     */
    public List<ComputedItem> getComputedItems()
    {
        return Collections.unmodifiableList(items);
    }
}
