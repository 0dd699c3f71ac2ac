package com.cyrinor.beehive.core.rapi.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A collection of dbo objects of any type.
 *
 * @see com.cyrinor.beehive.core.rapi.util.DObjectSetXMLCodec
 */
public class DObjectSet extends DObjectCollection
{
    private static final long serialVersionUID = 1L;

    /**
     * Backed by an ArrayList, so duplicates and nulls are kept and insertion order is preserved.
     */
    private List objects;

    /**
     * Constructor
     */
    public DObjectSet()
    {
        objects = new ArrayList();
    }

    /**
     * @see com.cyrinor.beehive.core.rapi.util.DObjectCollection#add(java.lang.Object)
     */
    public void add(Object object)
    {
        objects.add(object);
    }

    /**
     * @see com.cyrinor.beehive.core.rapi.util.DObjectCollection#remove(java.lang.Object)
     */
    public void remove(Object object)
    {
        objects.remove(object);
    }

    /**
     * @see com.cyrinor.beehive.core.rapi.util.DObjectCollection#getSize()
     */
    public int getSize()
    {
        return objects.size();
    }

    /**
     * Creates an iterator over the contained objects.
     *
     * @return the iterator
     */
    public DIterator createIterator()
    {
        return new ListIterator(objects);
    }
}
