package com.cyrinor.beehive.core.internal.pxi.util;

import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class allows reading an internal java.util.Vector element array
 * and creating java.util.Vector objects from arrays.
 */
public class XVector extends Vector implements Cloneable
{
    /**
     * Overhead: Explicit default constructor.
     */
    public XVector()
    {
        super();
    }

    /**
     * Allow creating XVector objects from arrays directly.
     */
    public XVector(Object[] array)
    {
        // call base constructor
        super();

        // copy elements to vector
        if ( array != null )
        {
            // A null array yields an empty vector. Null entries in the array are kept as elements.
            for ( int i = 0; i < array.length; i++ )
            {
                addElement(array[i]);
            }
        }
    }

    /**
     * Initialization: int capacity.
     */
    public XVector(int initialCapacity)
    {
        super(initialCapacity);
    }

    /**
     * Initialization: int capacity, int increment.
     */
    public XVector(int initialCapacity, int capacityIncrement)
    {
        super(initialCapacity, capacityIncrement);
    }

    /**
     * Clone method for this vector.
     */
    public synchronized Object clone()
    {
        // clone parent object
        XVector v = (XVector)super.clone();

        // return resulting object
        return v;
    }

    /**
     * Normally, usage of java.lang.internals like this is bad style,
     * but in this case it avoids the overhead of creating new arrays.
     *
     * Note: do not change the returned object!
     */
    public Object[] getArray()
    {
        // return raw array
        return elementData;
    }

    /**
     * Return an array of elements contained in this object.
     * Addresses array of elements directly.
     */
    public Object[] toArray()
    {
        // get length of vector
        int n = size();

        // check for zero element array
        if ( n == 0 )
        {
            // Returns null rather than an empty array when the vector is empty. Otherwise only the
            // first size() slots are copied, because the internal array may be longer.
            return null;
        }

        // allocate new array
        Object result[] = new Object[n];

        // copy internal data array into new array
        System.arraycopy(elementData, 0, result, 0, n);

        // return resulting element array
        return result;
    }

    /**
     * Return an array of elements contained in this object.
     * Creates new array of given class type and addresses
     * elements of internal element array.
     */
    public Object[] toArray(Class classType)
    {
        // get length of vector
        int n = size();

        // check for zero element array
        if ( n == 0 )
        {
            // An empty vector gives null without looking at classType. Otherwise every element
            // must fit classType, or the copy throws ArrayStoreException.
            return null;
        }

        // allocate new array of requested type (note: replacement for
        // java.lang: Object[] result = new Object[n];)
        Object[] result = (Object[]) Array.newInstance(classType, n);

        // copy internal data array into new array
        System.arraycopy(elementData, 0, result, 0, n);

        // return resulting element array
        return result;
    }

    /**
     * Return an array of string elements contained in this object.
     * Addresses array of elements directly.
     */
    public String[] toStringArray()
    {
        // get length of vector
        int n = size();

        // check for zero element array
        if ( n == 0 )
        {
            // Null for an empty vector. Otherwise every element must be a String or null, or the
            // copy below throws ArrayStoreException.
            return null;
        }

        // allocate new array
        String[] result = new String[n];

        // copy internal data array into new array
        System.arraycopy(elementData, 0, result, 0, n);

        // return resulting element array
        return result;
    }


    /**
     * Add elements of enumeration to vector.
     */
    public void addEnumerationElements(Enumeration en)
    {
        // add elements to vector
        if ( en != null )
        {
            // A null enumeration adds nothing. The enumeration is used up here and cannot be
            // replayed afterwards.
            while ( en.hasMoreElements() )
            {
                Object o = en.nextElement();
                addElement(o);
            }
        }
    }
}
