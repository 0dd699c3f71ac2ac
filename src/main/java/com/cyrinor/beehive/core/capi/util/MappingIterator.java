package com.cyrinor.beehive.core.capi.util;

import com.cyrinor.beehive.foundation.util.ResettableIterator;
import com.cyrinor.beehive.foundation.util.ResettableIteratorImpl;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Mapping iterator allows to use standard iterator implementations
 * in case that a simple one-to-one mapping of objects is needed.
 * Default typical implementation decorates an iterator with mechanism that allows this
 * one-to-one mapping of objects based on a given <code>ObjectMapper</code>.
 *
 * NOTE: This implementation does not support iterators with more than one reference objects.
 *
 * @param <S> Source object class.
 * @param <T> Target class.
 */
public class MappingIterator<S, T> implements Iterator<T>, ResettableIterator<T>, AutoCloseable
{
    /**
     * Keeps the original iterator.
     */
    protected ResettableIterator<S> delegate = null;

    /**
     * Keeps the object mapper responsible for obj creation.
     */
    protected ObjectMapper<S, T> mapper = null;

    /**
     * Default constructor.
     *
     * @param delegate Underlying iterator.
     * @param mapper 1:1 Object mapper.
     */
    public MappingIterator(Iterator<S> delegate, ObjectMapper<S, T> mapper)
    {
        // Wrapped so that reset() and cloneIterator() work even for a plain iterator.
        this.delegate = ResettableIteratorImpl.toResetableIterator(delegate);
        this.mapper = mapper;
    }

    /**
     * Returns whether this iterator contains more elements (references).
     *
     * @return true Whether the iterator's underlying list contains more elements.
     */
    @Override
    public boolean hasNext()
    {
        return this.delegate.hasNext();
    }

    /**
     * Returns the instance of T mapped from the next reference.
     *
     * @return instance of T.
     */
    @Override
    public T next()
    {
        S source = delegate.next();
        // A null source element is treated as an error, so hasNext() may be true while next()
        // throws.
        if (source == null)
        {
            throw new NoSuchElementException("Couldn't find source object in underlying iterator.");
        }

        T target = mapper.resolve(source);
        // A mapper that returns null also ends iteration with an exception rather than yielding
        // null.
        if (target == null)
        {
            throw new NoSuchElementException("Couldn't map source in underlying iterator to target object.");
        }

        return target;
    }

    /**
     * Removes the referenced persistent object (source object in underlying iterator).
     */
    @Override
    public void remove()
    {
        // Removes the source element from the underlying iterator; the mapped target is not
        // involved.
        delegate.remove();
    }

    /**
     * In case of underlying iterator can be auto closeable, this is useful.
     * @throws Exception see {@link AutoCloseable#close()}
     */
    @Override
    public void close() throws Exception
    {
        delegate.close();
    }

    /**
     * Resets the iterator, which allows it to be traversed again.
     */
    @Override
    public void reset()
    {
        delegate.reset();
    }

    /**
     * Returns a copy of this iterator utilizing the clone method of the
     * underlying iterator.
     *
     * @return clone of this iterator
     */
    @Override
    public ResettableIterator<T> cloneIterator()
    {
        // The clone gets its own copy of the delegate but shares the same mapper instance.
        return new MappingIterator<S, T>(delegate.cloneIterator(), mapper);
    }

    /**
     * Converts this iterator into a sequential iterator.
     *
     * @return sequential iterator
     */
    @Override
    public Iterator<T> toSequence()
    {
        // Shares this iterator's delegate, so advancing either one advances the other.
        return new MappingIterator<S, T>(delegate, mapper);
    }

}
