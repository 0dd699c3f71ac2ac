package com.cyrinor.component.foundation.capi.spreadsheet.orm;

import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedItemImpl;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;
import com.cyrinor.component.spreadsheet.capi.SpreadSheet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The computed items of a spreadsheet as they are stored with a line item container, one item per
 * cell, in the order they were added. Written to and read from XML with the item classes of
 * {@link ComputedItemTypesRegistry}.
 */
@XmlRootElement(name = "computed-items")
@XmlAccessorType(XmlAccessType.NONE)
public class ComputedItems implements Cloneable
{
    /**
     * The rule set the items were computed with.
     */
    @XmlAttribute(name = "rule-set")
    private String ruleSet;

    @XmlElement(name = "item", type = ComputedItemImpl.class)
    private List<ComputedItem> items = new ArrayList<ComputedItem>();

    /**
     * Index of the items by "ID@group", built on first lookup.
     */
    private Map<String, ComputedItem> index;

    public ComputedItems()
    {
    }

    /**
     * Creates the stored form of a spreadsheet.
     *
     * @param spreadSheet the spreadsheet whose items are taken over
     */
    public ComputedItems(SpreadSheet spreadSheet)
    {
        for (ComputedItem item : spreadSheet.<ComputedItem>getComputedItems())
        {
            putItem(item);
        }
    }

    private static String key(String group, String id)
    {
        return id + "@" + group;
    }

    private Map<String, ComputedItem> getIndex()
    {
        if (index == null)
        {
            Map<String, ComputedItem> map = new LinkedHashMap<String, ComputedItem>();
            for (ComputedItem item : items)
            {
                map.put(key(item.getGroup(), item.getID()), item);
            }
            index = map;
        }
        return index;
    }

    public String getRuleSet()
    {
        return ruleSet;
    }

    public void setRuleSet(String ruleSet)
    {
        this.ruleSet = ruleSet;
    }

    /**
     * Puts an item into its cell; an item already in the cell is replaced in its place.
     *
     * @param item the item
     */
    public void putItem(ComputedItem item)
    {
        String key = key(item.getGroup(), item.getID());
        ComputedItem old = getIndex().put(key, item);
        if (old == null)
        {
            items.add(item);
        }
        else
        {
            items.set(items.indexOf(old), item);
        }
    }

    /**
     * @return the item of the cell, or <code>null</code>
     */
    @SuppressWarnings("unchecked")
    public <T extends ComputedItem> T getItem(String group, String id)
    {
        return (T)getIndex().get(key(group, id));
    }

    public boolean existsItem(String group, String id)
    {
        return getIndex().containsKey(key(group, id));
    }

    /**
     * @return all items; changes to the items themselves are kept
     */
    @SuppressWarnings("unchecked")
    public <T extends ComputedItem> List<T> getItems()
    {
        return (List<T>)new ArrayList<ComputedItem>(items);
    }

    /**
     * @return the items of a group
     */
    @SuppressWarnings("unchecked")
    public <T extends ComputedItem> List<T> getItems(String group)
    {
        List<T> result = new ArrayList<T>();
        for (ComputedItem item : items)
        {
            if (item.getGroup().equals(group))
            {
                result.add((T)item);
            }
        }
        return result;
    }

    /**
     * @return the items of the cells the selector selects
     */
    @SuppressWarnings("unchecked")
    public <T extends ComputedItem> List<T> getItems(CellSelector<? extends T> selector)
    {
        List<T> result = new ArrayList<T>();
        for (ComputedItem item : items)
        {
            if (selector.contains(item.getGroup(), item.getID()))
            {
                result.add((T)item);
            }
        }
        return result;
    }

    /**
     * @param selector a group set
     * @param groupExtension the extension of one group of the set
     * @return the items of that group
     */
    public <T extends ComputedItem> List<T> getItems(CellSelector.GroupSet<? extends T> selector, String groupExtension)
    {
        return getItems(selector.getGroupFor(groupExtension));
    }

    /**
     * @param selector sub groups
     * @param parentID the ID of the parent cell of one sub group
     * @return the items of that sub group
     */
    public <P extends ComputedItem, T extends ComputedItem> List<T> getItems(
                    CellSelector.SubGroup<? extends P, ? extends T> selector, String parentID)
    {
        return getItems(selector.getGroup(parentID));
    }

    /**
     * Copies the items, so that a change to an item of the copy leaves this one unchanged.
     */
    @Override
    public ComputedItems clone()
    {
        ComputedItems copy = new ComputedItems();
        copy.ruleSet = ruleSet;
        for (ComputedItem item : items)
        {
            copy.putItem(item instanceof ComputedItemImpl ? ((ComputedItemImpl)item).createClone()
                            : item.createCopy(item.getGroup(), item.getID()));
        }
        return copy;
    }
}
