package com.cyrinor.beehive.core.rapi.util;

import com.cyrinor.beehive.core.capi.common.SystemException;

import java.util.NoSuchElementException;

/**
 *  A DIterator is a enumeration, that handles ranges of 
 *  elements. This is useful for <code>Collections</code> that
 *  uses paging. 
 */
public abstract class DIterator
{

    /**
     * Tests an enumeration for elements. 
     */
    public abstract boolean hasMoreElements();

    /**
     * Returns the next element in the enumeration.
     *
     * @return next element in the enumeration
     * @throws SystemException thrown in case of exceptions on loading more elements 
     * @throws java.util.NoSuchElementException when all elements have been returned.
     */
    public abstract Object nextElement()
            throws SystemException, NoSuchElementException;

    /**
     * Resets the iterator to the first (index= 0) entry. 
     */
    public void reset()
    {
        // Rewinding is done through setIndex(0), so a subclass only has to implement setIndex to
        // get reset. If an implementation's setIndex ignores its argument, reset does nothing and
        // the next nextElement call carries on from the current position.
        setIndex(0);
    }

    /**
     * Returns the current index of this <code>DIterator</code>.
     * @return the current index 
     */
    public abstract int getIndex();

    /**
     * Sets the current index of the <code>DIterator</code>.
     * @param index the new index
     */
    public abstract void setIndex(int index);

    /**
     * Returns the total number of objects in this <code>DIterator</code>.
     * @return  number of in total available objects 
     */
    public abstract int getSize();

    /**
     * Returns the number of objects per batch
     * @return number of objects per batch
     */
    public abstract int getBatchSize();

    /** 
     * Sets the number of objects per batch
     * @param batchSize number of objects per batch
     */
    public abstract void setBatchSize(int batchSize);
}
