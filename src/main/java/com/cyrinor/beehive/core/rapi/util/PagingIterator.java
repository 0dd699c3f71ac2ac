package com.cyrinor.beehive.core.rapi.util;

import java.util.NoSuchElementException;

/** <p>TODO This class is not yet implemented! Do not use this class!</p>
 */
public class PagingIterator extends DIterator
{

    /**
     * @see com.cyrinor.beehive.core.rapi.util.DIterator#hasMoreElements()
     */
    public boolean hasMoreElements()
    {
        // Always reports no elements, in line with nextElement, which throws
        // NoSuchElementException on every call.
        return false;
    }

    /**
     * @see com.cyrinor.beehive.core.rapi.util.DIterator#nextElement()
     */
    public Object nextElement() throws NoSuchElementException
    {
        throw new NoSuchElementException();
    }

    /**
     * @see com.cyrinor.beehive.core.rapi.util.DIterator#getIndex()
     */
    public int getIndex()
    {
        // Index, size and batch size are always 0 and both setters ignore their argument, so the
        // inherited reset has no effect.
        return 0;
    }

    /**
     * @see com.cyrinor.beehive.core.rapi.util.DIterator#setIndex(int)
     */
    public void setIndex(int index)
    {

    }

    /**
     * @see com.cyrinor.beehive.core.rapi.util.DIterator#getSize()
     */
    public int getSize()
    {
        return 0;
    }

    /**
     * @see com.cyrinor.beehive.core.rapi.util.DIterator#getBatchSize()
     */
    public int getBatchSize()
    {
        return 0;
    }

    /**
     * @see com.cyrinor.beehive.core.rapi.util.DIterator#setBatchSize(int)
     */
    public void setBatchSize(int batchSize)
    {

    }

}
