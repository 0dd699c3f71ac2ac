package com.cyrinor.beehive.foundation.util;

import java.util.Iterator;

/**
 * This interface describes an object which can return an iterator.
 */
public interface Iterable<E>
{
    /**
     * This method will return an iterator on an iterable object.
     * 
     * @return Iterator iterator of contained objects.
     */
    public Iterator<E> getIterator();
}
