package com.cyrinor.beehive.businessobject.capi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Helper class that provides inheritance information.
 * 
 */
public class InheritanceHelper
{
    /**
     * Cached lists are mutable ArrayLists shared with every caller, so callers must not change
     * them.
     */
    private static final Map<Class<?>, List<Class<?>>> assignableClasses = new ConcurrentHashMap<Class<?>, List<Class<?>>>();

    /**
     * Returns all superclasses and implemented interfaces for the given class. The list can be used to check matching
     * extensions for the given class.
     * 
     * @param in
     *            the class for which inheritance will be examined.
     * @return a list of all superclasses of the given one and all interfaces that implemented by the class and its
     *         superclasses. The given class is contained at the first position.
     */
    public static List<Class<?>> getAssignableClasses(Class<?> in)
    {
        if (in == null)
        {
            return Collections.emptyList();
        }

        // Concurrent first calls may compute the list twice. The later put wins.
        List<Class<?>> result = assignableClasses.get(in);
        if (result == null)
        {
            result = retrieveAssignableClasses(in);
            assignableClasses.put(in, result);
        }

        return result;
    }

    private static List<Class<?>> retrieveAssignableClasses(Class<?> in)
    {
        List<Class<?>> result = new ArrayList<Class<?>>();

        result.add(in);
        for (Class<?> e : getInterfaceInheritance(in))
        {
            if (!result.contains(e))
            {
                result.add(e);
            }
        }

        Class<?> superclass = getSuperclass(in);
        while (superclass != null)
        {
            result.add(superclass);

            for (Class<?> e : getInterfaceInheritance(superclass))
            {
                if (!result.contains(e))
                {
                    result.add(e);
                }
            }

            superclass = getSuperclass(superclass);
        }

        return result;
    }

    private static List<Class<?>> getInterfaceInheritance(Class<?> in)
    {
        List<Class<?>> result = new ArrayList<Class<?>>();

        Class<?>[] interfaces = in.getInterfaces();
        for (Class<?> c : interfaces)
        {
            result.add(c);
            // An interface reached by two paths appears twice here. The callers filter duplicates
            // with contains.
            result.addAll(getInterfaceInheritance(c));
        }

        return result;
    }

    /**
     * Returns the superclass of the given class. If the given class is an array class other than {@code Object[]},
     * the innermost component type of the array is returned.
     * 
     * @param in input class, may {@code null}.
     * @return {@link Class} which represents the super class of in or {@code null}.
     */
    public static Class<?> getSuperclass(Class<?> in)
    {
        if (in == null)
        {
            return null;
        }
        else if (in.isArray() && in != Object[].class)
        {
            // get component type
            Class<?> type = in.getComponentType();
            // For nested arrays such as int[][] this yields int. Its getSuperclass is null, which
            // ends the chain.
            while (type.isArray())
            {
                type = type.getComponentType();
            }

            return type;
        }
        else
        {
            return in.getSuperclass();
        }
    }
}
