/*
 * Read-only DObjectCollection: add and remove both reject every change by throwing
 * UnsupportedOperationException, so callers can only read it through getSize and createIterator.
 */
package com.cyrinor.beehive.core.rapi.util;

import com.cyrinor.beehive.core.capi.common.SystemException;

/** <p>TODO This class is not yet implemented! Do not use this class!</p>
 */
public class DObjectPageableSet extends DObjectCollection
{
    private int size;

    public DObjectPageableSet(String serviceName, String pipelineName)
    {
    }

    /**
     * @see com.cyrinor.beehive.core.rapi.util.DObjectCollection#add(java.lang.Object)
     */
    public void add(Object object)
    {
        // Throws for any argument, including null, so callers cannot grow the collection.
        throw new UnsupportedOperationException("This collection is immutable.");
    }

    /**
     * @see com.cyrinor.beehive.core.rapi.util.DObjectCollection#remove(java.lang.Object)
     */
    public void remove(Object object)
    {
        throw new UnsupportedOperationException("This collection is immutable.");
    }

    /**
     * @see com.cyrinor.beehive.core.rapi.util.DObjectCollection#getSize()
     */
    public int getSize()
    {
        return size;
    }

    /**
     * @see com.cyrinor.beehive.core.rapi.util.DObjectCollection#createIterator()
     */
    public DIterator createIterator() throws SystemException
    {
        // Each call builds a new PagingIterator, so two iterators never share a position.
        return new PagingIterator();
    }

}
