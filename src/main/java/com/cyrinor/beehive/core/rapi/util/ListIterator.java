package com.cyrinor.beehive.core.rapi.util;

import java.util.List;
import java.util.NoSuchElementException;

/**
 * A <code>DIterator</code> over the elements of a <code>List</code>. All elements are
 * available at once, so the batch size only is recorded.
 */
public class ListIterator extends DIterator
{
    /**
     * The iterated list. It is not copied, so changes to it are seen by the iterator.
     */
    private List elements;

    /**
     * Index of the element returned by the next call to nextElement.
     */
    private int index = 0;

    private int batchSize;

    /**
     * Constructor
     *
     * @param aList the list to iterate over; <code>null</code> is taken as an empty list
     */
    public ListIterator(List aList)
    {
        elements = aList;
        batchSize = getSize();
    }

    /**
     * @see com.cyrinor.beehive.core.rapi.util.DIterator#hasMoreElements()
     */
    public boolean hasMoreElements()
    {
        return index < getSize();
    }

    /**
     * @see com.cyrinor.beehive.core.rapi.util.DIterator#nextElement()
     */
    public Object nextElement() throws NoSuchElementException
    {
        if (!hasMoreElements())
        {
            throw new NoSuchElementException();
        }
        return elements.get(index++);
    }

    /**
     * @see com.cyrinor.beehive.core.rapi.util.DIterator#getIndex()
     */
    public int getIndex()
    {
        return index;
    }

    /**
     * @see com.cyrinor.beehive.core.rapi.util.DIterator#setIndex(int)
     */
    public void setIndex(int index)
    {
        this.index = index;
    }

    /**
     * @see com.cyrinor.beehive.core.rapi.util.DIterator#getSize()
     */
    public int getSize()
    {
        return (elements == null) ? 0 : elements.size();
    }

    /**
     * @see com.cyrinor.beehive.core.rapi.util.DIterator#getBatchSize()
     */
    public int getBatchSize()
    {
        return batchSize;
    }

    /**
     * @see com.cyrinor.beehive.core.rapi.util.DIterator#setBatchSize(int)
     */
    public void setBatchSize(int batchSize)
    {
        this.batchSize = batchSize;
    }
}
