package com.cyrinor.beehive.foundation.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * This class encapsulates an iterator by which you can iterate over all elements that
 * fulfill the condition of a <CODE>FilterCondition</CODE>.
 */
public class FilterIterator<E> implements Iterator<E>, Serializable, AutoCloseable
{
    private static final long serialVersionUID = 1;

    private Iterator<? extends E> originalIterator;
    private FilterCondition<? super E> condition;
    private E next;

    /**
     * Constructor with original Iterator and filter condition. The filter condition
     * will be used to iterate over all elements of the original iterator.
     *
     * @param _originalIterator Iterator
     * @param _condition filter condition
     */
    public FilterIterator(Iterator<? extends E> _originalIterator, FilterCondition<? super E> _condition)
    {
        originalIterator = _originalIterator;
        condition = _condition;
        // The first matching element is fetched when the iterator is built, so the condition
        // already runs on construction. hasNext never touches the source.
        next = prepareNextElement();
    }

    /**
     * Check if there are more objects in the iterator, that means whether
     * the filter condition is valid for the next element.
     *
     * @return boolean
     */
    public boolean hasNext()
    {
        // Only the prefetched element is checked. Null means the source had no further match.
        if (next != null)
        {
            return true;
        }
        return false;
    }

    /**
     * Return the next element of the iteration in which the filter condition
     * is valid.
     *
     * @return Object
     * @throws java.util.NoSuchElementException
     */
    public E next() throws NoSuchElementException
    {
        if (next == null)
        {
            throw new NoSuchElementException("No more elements in filter iterator");
        }
        E object = next;
        // Fetch the following match before returning this one, so hasNext can answer without
        // further work. This consumes source elements up to that match.
        next = prepareNextElement();
        return object;
    }

    /**
     * Internal method used to prepare the next element being returned
     *
     * @return object to be returned
     */
    private E prepareNextElement()
    {
        // Rejected elements are skipped and lost. Null is returned once the source is exhausted.
        while (originalIterator.hasNext())
        {
            E object = originalIterator.next();

            if (condition.isValid(object))
            {
                return object;
            }
        }

        return null;
    }

    /**
     * Removing from the iterator is not supported.
     *
     * @throws java.lang.UnsupportedOperationException
     */
    public void remove() throws UnsupportedOperationException
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Reads the serialized state of a FilterIterator using the default mechanism.
     *
     * @param in ObjectInputStream
     * @throws IOException
     * @throws ClassNotFoundException
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
    }

    @Override
    public void close() throws Exception
    {
        // Closing is passed on only when the wrapped iterator is AutoCloseable; otherwise close
        // does nothing.
        if (originalIterator instanceof AutoCloseable)
        {
            ((AutoCloseable) originalIterator).close();
        }
    }
}
