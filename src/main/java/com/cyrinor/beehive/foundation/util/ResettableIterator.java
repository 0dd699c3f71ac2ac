package com.cyrinor.beehive.foundation.util;

import java.io.Serializable;
import java.util.Iterator;

/**
 * Iterator for iterating over a container. An iterator uses the {@link Iterator#hasNext()}
 * and {@link Iterator#next()} method for iterating. Optionally, a {@link #toSequence iterator}
 * can be transformed into a sequence starting with the first element of the iterator and
 * ending with the last element.
 * 
 */
public interface ResettableIterator<E> extends Iterator<E>, Serializable, AutoCloseable
{
    /**
     * Resets the iterator such that the next call to next() returns the first element.
     */
    void reset();
    
    /**
     * Creates a copy of this iterator positioned at the initial element. The returned
     * iterator is initialized in a manner that subsequent calls to the
     * {@link #reset()}method return the first element.
     * 
     * @return a clone of this iterator
     */
    ResettableIterator<E> cloneIterator();
    
    /**
     * Converts the iterator into a sequence of elements represented by the iterator. Returns 
     * the current position of this iterator. If the iterator was already touched, some elements will
     * be missing.
     * <p>
     * The reason for this method is, that potentially only one iterator within a method was 'touched'
     * and must be returned. Subsequent calls to this iterator cannot be done anymore. Hint: sequences are immutable.
     *  
     * @return the current position of this iterator.
     * 
     * @see #reset()
     */
    Iterator<E> toSequence();
}
