package com.cyrinor.beehive.foundation.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Implements an iterator that supports the {@link ResettableIterator} interface.
 * The iterator can be optionally initiated with an iterator based on a collection, but
 * it is not possible to use a collection as source for the iteration.
 * 
 */
public class ResettableIteratorImpl<E> implements ResettableIterator<E>, Serializable
{
    private static final long serialVersionUID = 2L;
    /**
     * This holds every element pulled from source. Clones share it and synchronize on it.
     */
    private List<E> buffer;
    private int pos;
    private boolean resetted = false;
    /**
     * The source is not serialized. writeObject first pulls the remaining elements into buffer.
     */
    private transient Iterator<E> source;
    /**
     * This shared instance has a null buffer, so hasNext is always false and next always throws.
     */
    private static ResettableIteratorImpl<Object> emptyIterator = new ResettableIteratorImpl<Object>();
    private static Enumeration<Object> emptyEnumeration = new Enumeration<Object> ()
    {
        @Override
        public boolean hasMoreElements()
        {
            return false;
        }

        @Override
        public Object nextElement()
        {
            throw new NoSuchElementException();
        }
    };

    /**
     * Converts the given iterator to a resettable iterator.
     * 
     * @param iterator the iterator to convert
     * @return the resettable iterator
     */
    @SuppressWarnings("unchecked")
    public static <E> ResettableIterator<E> toResetableIterator(Iterator<E> iterator)
    {
        if (iterator instanceof ResettableIterator)
        {
            return (ResettableIterator<E>)iterator;
        }
        else
        {
            return new ResettableIteratorImpl<E>(iterator);
        }
    }
    
    /**
     * Constructor with a "ordinary" iterator. All iterated elements will be cached.
     * 
     * @param source this iterator is used for iterating. All iterated result values are
     * cached.
     */
    public ResettableIteratorImpl(Iterator<E> source)
    {
        // With a null source the buffer stays null and the iterator behaves as empty.
        if (source != null)
        {
            this.buffer = new ArrayList<E>();
            this.source = source;
        }
        this.pos = 0;
    }

    /**
     * Constructor with an enumeration. All iterated elements will be cached.
     * 
     * @param source this enumeration is used for iterating. All iterated result values are cached.
     */
    public ResettableIteratorImpl(Enumeration<E> source)
    {
        this(Iterators.createIterator(source));
    }

    /**
     * standard constructor without source and without a buffer. 
     */
    protected ResettableIteratorImpl()
    {
        this.buffer = null;
        this.source = null;
        this.pos = 0;
    }
    
    /**
     * Checks if this iterator has more elements.
     * 
     * @return <code>true</code> if the iterator has more elements.
     */
    @Override
    public boolean hasNext()
    {
        if (buffer != null)
        {
            synchronized(buffer)
            {
                // Elements remain if the source has more, or if this iterator is behind the end of
                // the shared buffer.
                return (source != null && source.hasNext() || pos < buffer.size());
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns the next element in the iterator.
     * 
     * @return The next element in the iteration.
     */
    @Override
    public E next() throws NoSuchElementException
    {
        if (buffer == null)
        {
            throw new NoSuchElementException();
        }

        E result = null;
        synchronized(buffer)
        {
            // Clones share buffer and source. An element already pulled by one iterator is read
            // from the buffer, and the source advances only once pos reaches the buffer's end.
            if (pos < buffer.size())
            {
                result = buffer.get(pos);
            }
            else if (source == null)
            {
                throw new NoSuchElementException();
            }
            else
            {
                result = source.next();
                buffer.add(result);
            }
            ++pos;
        }
        return result;
    }

    /**
     * Resets the iterator such that the next call to next() returns the first element.
     */
    @Override
    public void reset()
    {
        // Calling reset at position 0 leaves remove allowed.
        if (0 != pos)
        {
            pos = 0;
            this.resetted = true;
        }
    }

    /**
     * Creates a copy of this iterator positioned at the initial element. The returned
     * iterator is initialized in a manner that subsequent calls to the
     * {@link #reset()}method return the first element.
     * 
     * @return a clone of this iterator
     */
    @Override
    public final ResettableIterator<E> cloneIterator()
    {
        ResettableIteratorImpl<E> newIterator = createInstance();
        initIterator(newIterator);
        return newIterator;
    }

    protected ResettableIteratorImpl<E> createInstance()
    {
        return new ResettableIteratorImpl<E>();
    }

    protected void initIterator(ResettableIteratorImpl<E> anIterator)
    {
        anIterator.buffer = buffer;
        anIterator.source = source;
        anIterator.pos = 0;
        // Both the clone and the original are marked as reset, so neither can remove elements from
        // the shared source afterwards.
        anIterator.resetted = true;
        this.resetted = true;
    }

    /**
     * Returns the empty iterator. This may be used to initialize fields and variables.
     * 
     * @return Returns the an Iterator that does not contain elements.
     */
    public static ResettableIterator getEmptyIterator()
    {
        return emptyIterator;
    }

    /**
     * Returns the empty enumeration.
     * 
     * @return Returns the an Enmeration that does not contain elements.
     */
    @SuppressWarnings(value = "unchecked")
    public static Enumeration getEmptyEnumeration()
    {
        return emptyEnumeration;
    }

    /**
     * Converts the iterator into a sequence of elements represented by the iterator.
     * If no source iterator exists, <code>null</code> is returned.
     * 
     * @return the current position of this iterator.
     */
    @Override
    public Iterator<E> toSequence()
    {
        // The raw source skips every element already pulled into the buffer. It is null when there
        // is no source, including after deserialization.
        return source;
    }

    /**
     * Removes the element returned by the most recent invocation of next and which was not removed yet.
     * To be able to remove elements, the <code>reset</code> method must not have been invoked
     * since the creation of the iterator.
     *
     * @exception UnsupportedOperationException if the iterator does not support the remove operation.
     * @exception IllegalStateException if the iterator is in the <code>resetted</code> state or
     * if the state at all does not allow for the removal of an element.
     * 
     * @see java.util.Iterator#remove()
     */
    @Override
    public void remove() throws UnsupportedOperationException
    {
        if (resetted)
        {
            throw new IllegalStateException("Iterator cannot be removed anymore after reset.");
        }

        // Removal drops the last buffered element and steps pos back by one, so pos still points
        // just past the buffer's end.
        synchronized(buffer)
        {
            source.remove();
            buffer.remove(buffer.size() - 1);  // remove cached element also - otherwise
                                               // a subsequent call to next would return the same
                                               // element twice
            pos--;
        }
    }
    
    /**
     * Serializes the object.
     * 
     * @param out   The serializing stream.
     * 
     * @exception IOException
     */
    private void writeObject(ObjectOutputStream out)
            throws IOException
    {
        // Without this, any elements not yet pulled would be lost, because source is transient.
        if (source != null)
        {
           // the source is transient, so all remaining elements are pulled into the buffer first
           int savedPos = pos;
           while (hasNext())
           {
        	   next();
           }
           // the position is restored, and as after a reset the pulled elements can't be removed
           if (pos != savedPos)
           {
               pos = savedPos;
               resetted = true;
           }
        }
        out.defaultWriteObject();
    }

    /**
     * Deserializes the object.
     * @param in    The deserializing stream.
     * 
     * @exception IOException
     * @exception ClassNotFoundException 
     */
    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        // After deserialization only the buffer is left. reset starts from the first element and
        // blocks remove if pos was not 0.
        this.reset();
    }

	/* (non-Javadoc)
	 * @see java.lang.AutoCloseable#close()
	 */
	@Override
	public void close() throws Exception
	{
		// A source that is not AutoCloseable is left open. Closing does not change the buffer.
		if (source instanceof AutoCloseable)
		{
			((AutoCloseable)source).close();
		}
	}
}
