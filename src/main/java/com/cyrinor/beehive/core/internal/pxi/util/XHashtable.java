package com.cyrinor.beehive.core.internal.pxi.util;

import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class provides methods for hashtables.
 */
public class XHashtable extends Hashtable
{
    /**
     * Returns the keys of the table as a vector of keys.
     */
    public XVector toKeyVector()
    {
        return toVector(keys());
    }

    /**
     * Returns the elements of the table as a vector.
     */
    public XVector toElementVector()
    {
        return toVector(elements());
    }

    /**
     * Returns the keys of the table as an array.
     */
    public Object[] toKeyArray()
    {
        return toArray(keys(),null);
    }

    /**
     * Returns the elements of the table as an array.
     */
    public Object[] toElementArray()
    {
        return toArray(elements(),null);
    }

    /**
     * Returns the keys of the table as an array of the given class type.
     */
    public Object[] toKeyArray(Class classType)
    {
        return toArray(keys(),classType);
    }

    /**
     * Returns the elements of the table as an array of the given class type.
     */
    public Object[] toElementArray(Class classType)
    {
        return toArray(elements(),classType);
    }

    /**
     * Builds a new vector holding the current entries, so later puts to the table do not show up
     * in it.
     */
    private XVector toVector(Enumeration en)
    {
        // create vector object
        XVector v = new XVector();

        // add enumeration elements to it
        v.addEnumerationElements(en);

        // return vector
        return v;
    }

    /**
     * Returns null, not an empty array, when the table is empty. With a class type, the array has
     * that component type, so every entry must be an instance of it, or the store throws
     * ArrayStoreException.
     */
    private Object[] toArray(Enumeration en, Class classType)
    {
        int n = size();

        // return if nothing in enumeration
        if ( n == 0 )
        {
            return null;
        }

        // result array
        Object[] result;

        if ( classType != null )
        {
            // create typed array
            result = (Object[]) Array.newInstance(classType, n);
        } else
        {
            // create generic array
            result = new Object[n];
        }

        // copy all elements to result array
        for ( int i = 0; i < n; i++ )
        {
            // The enumeration has to yield exactly size() entries, so the table must not change
            // while this copies.
            result[i] = en.nextElement();
        }

        // return generated array
        return result;
    }
}
