package com.cyrinor.beehive.core.rapi.util;

import com.cyrinor.beehive.core.capi.common.SystemException;

import java.io.Serializable;

/**
 * An instance of <code>DObjectCollection</code> represents a collection of dbo.
 */
public abstract class DObjectCollection implements Serializable
{
    /**
     * Add an object to the collection
     * @param object the object to be added
     */
    public abstract void add(Object object);

    /**
     * Remove an object from the collection
     * @param object the object to be removed
     */
    public abstract void remove(Object object);

    /**
     * Get the number of objects
     * @return number of objects
     */
    public abstract int getSize();

    /**
     * Create iterator for iteration over the collection 
     * @return DIterator
     * @throws SystemException if there are problems during iterator generation
     */
    public abstract DIterator createIterator() throws SystemException;
}
