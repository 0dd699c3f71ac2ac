package com.cyrinor.component.foundation.capi.spreadsheet.orm;

import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedMoneyItemImpl;
import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedPercentageItemImpl;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * Registry of the computed item classes that {@link ComputedItems} writes to and reads from XML.
 * The money and percentage items are registered from the start; cartridges register their own item
 * classes when they start.
 */
public class ComputedItemTypesRegistry
{
    private static final Set<Class<? extends ComputedItem>> types = new LinkedHashSet<Class<? extends ComputedItem>>();

    /**
     * Built on first use from the registered types; dropped when a type is registered.
     */
    private static JAXBContext context;

    static
    {
        types.add(ComputedMoneyItemImpl.class);
        types.add(ComputedPercentageItemImpl.class);
    }

    private ComputedItemTypesRegistry()
    {
    }

    /**
     * Registers a computed item class.
     *
     * @param type a JAXB annotated computed item class
     */
    public static synchronized void registerType(Class<? extends ComputedItem> type)
    {
        if (types.add(type))
        {
            context = null;
        }
    }

    /**
     * @return the registered computed item classes
     */
    public static synchronized List<Class<? extends ComputedItem>> getTypes()
    {
        return new ArrayList<Class<? extends ComputedItem>>(types);
    }

    /**
     * @return the JAXB context for {@link ComputedItems} and all registered item classes
     */
    public static synchronized JAXBContext getJAXBContext()
    {
        if (context == null)
        {
            List<Class<?>> classes = new ArrayList<Class<?>>();
            classes.add(ComputedItems.class);
            classes.addAll(types);
            try
            {
                context = JAXBContext.newInstance(classes.toArray(new Class<?>[classes.size()]));
            }
            catch(JAXBException e)
            {
                throw new IllegalStateException("Cannot create the JAXB context for the computed items " + types + ".", e);
            }
        }
        return context;
    }
}
