package com.cyrinor.component.foundation.capi.spreadsheet.items;

import com.cyrinor.component.spreadsheet.capi.ComputedItem;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of the computed items. It holds the cell (group and ID) and the cells the item was computed
 * from, each as "ID@group". Only annotated members go to XML; subclasses are registered with
 * {@link com.cyrinor.component.foundation.capi.spreadsheet.orm.ComputedItemTypesRegistry} to be
 * written and read.
 * <p>
 * A subclass that holds values declares <code>protected void copyValueAttributes(Sub copy)</code>
 * for its own class, which calls the one of its superclass first; {@link #createCopy} calls the
 * one of the item's class. A subclass also keeps a no-argument constructor for the copy and for
 * JAXB.
 */
@XmlType(name = "ComputedItem")
@XmlAccessorType(XmlAccessType.NONE)
public abstract class ComputedItemImpl implements ComputedItem
{
    @XmlAttribute(name = "group", required = true)
    private String group;

    @XmlAttribute(name = "id", required = true)
    private String id;

    @XmlElement(name = "depends-on")
    private List<String> dependsOn = new ArrayList<String>();

    /**
     * No-argument constructor needed by JAXB and by {@link #createCopy}.
     */
    protected ComputedItemImpl()
    {
    }

    /**
     * @param group the group of the item's cell
     * @param id the ID of the item's cell
     */
    public ComputedItemImpl(String group, String id)
    {
        if (group == null || id == null)
        {
            throw new IllegalArgumentException("Group and ID of a computed item must not be null.");
        }
        this.group = group;
        this.id = id;
    }

    @Override
    public String getGroup()
    {
        return group;
    }

    @Override
    public String getID()
    {
        return id;
    }

    /**
     * Records that this item was computed from another item.
     *
     * @param item the item this one depends on
     */
    public void addDependsOn(ComputedItem item)
    {
        String ref = item.getID() + "@" + item.getGroup();
        if (!dependsOn.contains(ref))
        {
            dependsOn.add(ref);
        }
    }

    /**
     * @return the cells this item depends on, each as "ID@group"
     */
    public List<String> getDependsOn()
    {
        return new ArrayList<String>(dependsOn);
    }

    /**
     * @return the value of the item as text
     */
    public abstract String getValueString();

    @Override
    public ComputedItem createCopy(String group, String id)
    {
        ComputedItemImpl copy = newInstance();
        copy.group = group;
        copy.id = id;
        copyValues(copy);
        return copy;
    }

    /**
     * Creates a copy of this item in the same cell, with the same values and dependencies.
     *
     * @return the copy
     */
    public ComputedItemImpl createClone()
    {
        ComputedItemImpl copy = (ComputedItemImpl)createCopy(group, id);
        copy.dependsOn.addAll(dependsOn);
        return copy;
    }

    private ComputedItemImpl newInstance()
    {
        try
        {
            Constructor<? extends ComputedItemImpl> constructor = getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        }
        catch(ReflectiveOperationException e)
        {
            throw new IllegalStateException("Computed item class " + getClass().getName()
                            + " has no usable no-argument constructor.", e);
        }
    }

    /**
     * Calls the copyValueAttributes method declared for the most specific class of this item.
     */
    private void copyValues(ComputedItemImpl copy)
    {
        for (Class<?> c = getClass(); c != ComputedItemImpl.class; c = c.getSuperclass())
        {
            Method method;
            try
            {
                method = c.getDeclaredMethod("copyValueAttributes", c);
            }
            catch(NoSuchMethodException e)
            {
                continue;
            }
            try
            {
                method.setAccessible(true);
                method.invoke(this, copy);
                return;
            }
            catch(InvocationTargetException e)
            {
                throw new IllegalStateException("Copying " + this + " failed.", e.getCause());
            }
            catch(IllegalAccessException e)
            {
                throw new IllegalStateException("Copying " + this + " failed.", e);
            }
        }
        copyValueAttributes(copy);
    }

    /**
     * Copies the values of this item into a copy. Cell and dependencies are not values.
     *
     * @param copy the copy
     */
    protected void copyValueAttributes(ComputedItemImpl copy)
    {
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "[" + id + "@" + group + "=" + getValueString() + "]";
    }
}
