/*
 * Keeps DObjectRef values in insertion order in an ArrayList, where add, remove and getSize act on
 * that list directly.
 */
package com.cyrinor.beehive.core.rapi.util;

import com.cyrinor.beehive.core.common.DObjectRef;

import java.util.ArrayList;
import java.util.List;

public class DObjectRefSet extends DObjectRefCollection
{
    private List objectRefs;

    /**
     * Constructor
     */
    public DObjectRefSet()
    {
        objectRefs = new ArrayList();
    }

    /**
     * @see com.cyrinor.beehive.core.rapi.util.DObjectRefCollection#add(com.cyrinor.beehive.core.common.DObjectRef)
     */
    public void add(DObjectRef object)
    {
        // Appends without checking for an equal entry, so the same reference can be held twice and
        // getSize counts both.
        objectRefs.add(object);
    }

    /**
     * @see com.cyrinor.beehive.core.rapi.util.DObjectRefCollection#remove(com.cyrinor.beehive.core.common.DObjectRef)
     */
    public void remove(DObjectRef object)
    {
        // List.remove(Object) drops only the first entry equal to the argument; an absent
        // reference leaves the list unchanged.
        objectRefs.remove(object);
    }

    /**
     * @see com.cyrinor.beehive.core.rapi.util.DObjectRefCollection#getSize()
     */
    public int getSize()
    {
        return objectRefs.size();
    }

    /**
     * Creates an iterator over the contained references.
     *
     * @return the iterator
     */
    public DIterator createIterator()
    {    	
        // The backing list itself is passed to the iterator, not a copy.
        return new ListIterator(objectRefs);
    }
}
