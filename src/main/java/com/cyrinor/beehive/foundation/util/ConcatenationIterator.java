package com.cyrinor.beehive.foundation.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Implementation of an iterator that concatenates multiple 
 * iterators together.
 *
 *
 * @param <E> the type of the returning items
 */
public class ConcatenationIterator<E> implements Iterator<E>, Serializable, AutoCloseable
{
    private static final long serialVersionUID = 1L;
    
    /**
     * All sources ever added are kept here so that close can reach them.
     */
    private List<Iterator<? extends E>> iterators;

    private Iterator<Iterator<? extends E>> combinedIterator;
    /**
     * The source now being read. It is never null, so hasNext and next need no null checks.
     */
    private Iterator<? extends E> current;
    
    /**
     * This is set only by next. Adding sources after mere hasNext calls is still allowed.
     */
    private boolean readingStarted = false;
    
    /**
     * Constructs an empty concatenation.
     */
    public ConcatenationIterator()
    {
    	iterators = new ArrayList<Iterator<? extends E>>();
        current = Collections.emptyIterator();
        combinedIterator = Collections.emptyIterator();
    }

    /**
     * Add an additional iterator to the concatenation. If the
     * input iterator implements the AutoCloseable interface, this
     * iterator will be closed when the ConcatenationIterator
     * will be closed. 
     *
     * @param additionalIterator iterator to be added
     */
    public void addIterator(Iterator<? extends E> additionalIterator)
    {
    	if (readingStarted) {
    		throw new IllegalStateException("Iterated values has already been read!");
    	}
        
        iterators.add(additionalIterator);
        // A fresh iterator is required, because adding to the list invalidates the previous one.
        // It restarts at the first source, and already exhausted sources simply yield nothing.
        combinedIterator = iterators.iterator();
    }
    
    @Override
    public boolean hasNext()
    {
        if (current.hasNext()) {
            return true;
        }
        
        // Empty sources are skipped until one has an element.
        while (combinedIterator.hasNext()) {
            current = combinedIterator.next();
            if (current.hasNext()) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Return the next element of the concatenated iterators.
     * 
     * @return the next element as described above
     */
    @Override
    public E next() throws NoSuchElementException
    {
    	readingStarted = true;
        if (current.hasNext()) {
            return current.next();
        }

        while (combinedIterator.hasNext()) {
            current = combinedIterator.next();
            if (current.hasNext()) {
                return current.next();
            }
        }
        throw new NoSuchElementException("No more elements.");
    }
    
    @Override
    public void remove() throws UnsupportedOperationException
    {
        throw new UnsupportedOperationException();
    }
    
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
      in.defaultReadObject();
    }

	@Override
	public void close() throws Exception
	{
		// Only sources that implement AutoCloseable are closed. An exception from one propagates,
		// and the remaining sources are not closed.
		for (Iterator<? extends E> it : iterators)
		{
			if (it instanceof AutoCloseable)
			{
				((AutoCloseable)it).close();
			}
		}
	}
}
