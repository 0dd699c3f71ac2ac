package com.cyrinor.beehive.core.internal.objectpath;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * CollectionLookup implements an object lookup for Map, Collection and array types. Supported methods are:
 * 
 * <UL>
 * <LI>Contains returns whether the collection or array contains the argument.
 * <LI>Values, KeySet and EntrySet return the respective views of a map.
 * <LI>Iterator returns an iterator of the collection.
 * <LI>First returns the first element, null if empty.
 * <LI>Last returns the last element of a list or array, null if empty.
 * <LI>Size returns the number of elements.
 * </UL>
 * 
 * 
 * @see LookupMethod
 * @see ReflectionLookup
 */
public class CollectionLookup extends LookupMethod
{
    /**
     * lookupObject implements the collection based object lookup.
     */
    @Override
    public LookupContext lookupObject(LookupContext context, ObjectPath path)
    {
        // A null path leaves the current object untouched.
        if (path == null)
        {
            return context;
        }
        // No supported method takes more than one argument, so the result is null.
        if (path.getArgumentCount() > 1)
        {
            context.setCurrent(null);
            return context;
        }

        String name = path.getName();

        Object current = context.getCurrent();
        Object result = null;

        /* boolean methodsWithArguments */
        if (path.getArgumentCount() == 1)
        {
            // A Map is not a Collection, so Contains on a map yields null.
            if (current instanceof Collection)
            {
                if ("Contains".equals(name))
                {
                    // Only the first argument is used. It is resolved from the root with the root
                    // strategy, not from the current object.
                    ObjectPath argPath = path.getArguments().next();
                    @SuppressWarnings("deprecation")
                    Object arg = ObjectPathMgrImpl.getInstance().lookupObject(context.getRoot(),
                                    context.getRootStrategy(), argPath);
                    result = ((Collection<?>)current).contains(arg);
                }
            }
            else if (current instanceof Object[])
            {
                if ("Contains".equals(name))
                {
                    ObjectPath argPath = path.getArguments().next();
                    @SuppressWarnings("deprecation")
                    Object arg = ObjectPathMgrImpl.getInstance().lookupObject(context.getRoot(),
                                    context.getRootStrategy(), argPath);
                    // Compares with equals. A primitive array is not an Object[], so it yields
                    // null here.
                    result = Arrays.asList(((Object[])current)).contains(arg);
                }
            }

            // store result in the context
            context.setCurrent(result);
            // With one argument, any name other than Contains, or any other type, gives null.
            return context;
        }

        /* getter methods */
        // first check for map, which might also match as collection
        if (current instanceof Map)
        {
            if ("Values".equals(name))
            {
                result = ((Map<?, ?>)current).values();
            }
            else if ("KeySet".equals(name))
            {
                result = ((Map<?, ?>)current).keySet();
            }
            else if ("EntrySet".equals(name))
            {
                result = ((Map<?, ?>)current).entrySet();
            }
            else if ("Size".equals(name))
            {
                result = Integer.valueOf(((Map<?, ?>)current).size());
            }
        }
        // second the ordinary collection
        else if (current instanceof Collection)
        {
            if ("Iterator".equals(name))
            {
                result = ((Collection<?>)current).iterator();
            }
            else if ("Size".equals(name))
            {
                result = Integer.valueOf(((Collection<?>)current).size());
            }
            else if (current instanceof List)
            {
                // First and Last on an empty list yield null.
                if (!((List<?>)current).isEmpty())
                {
                    if ("First".equals(name))
                    {
                        result = ((List<?>)current).get(0);
                    }
                    else if ("Last".equals(name))
                    {
                        result = ((List<?>)current).get(((List<?>)current).size() - 1);
                    }
                }
            }
            else
            {
                // A non-list collection supports no Last. First follows its iteration order, which
                // for an unordered set can be any element.
                if ("First".equals(name))
                {
                    Iterator<?> itr = ((Collection<?>)current).iterator();
                    result = itr.hasNext() ? itr.next() : null;
                }
            }
        }
        else if (current instanceof Object[])
        {
            // E.g. an array of 3 elements gives Size 3, First at [0] and Last at [2].
            int l = ((Object[])current).length;
            if ("Size".equals(name))
            {
                result = Integer.valueOf(l);
            }
            else if ("First".equals(name))
            {
                if (l > 0)
                {
                    result = ((Object[])current)[0];
                }
            }
            else if ("Last".equals(name))
            {
                if (l > 0)
                {
                    result = ((Object[])current)[l - 1];
                }
            }
        }

        // store result in the context
        context.setCurrent(result);
        return context;
    }
}
