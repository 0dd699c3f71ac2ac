package com.cyrinor.beehive.foundation.util;

import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.internal.paging.PageableIteratorImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Utility class for creating iterators.
 */
public class Iterators
{
    /**
     * Inner class to transfer the methods from the Enumaration() interface to
     * the Iterator() interface.
     */
    private static class Enumeration2Iterator<T> implements Iterator<T>
    {

        private final Enumeration<T> en;

        /**
         * @param en enumeration.
         */
        public Enumeration2Iterator(Enumeration<T> en)
        {
            this.en = en;
        }

        /*
         * (non-Javadoc)
         * @see java.util.Iterator#hasNext()
         */
        public boolean hasNext()
        {
            return en.hasMoreElements();
        }

        /*
         * (non-Javadoc)
         * @see java.util.Iterator#next()
         */
        public T next() throws NoSuchElementException
        {
            // When the enumeration is exhausted, nextElement throws NoSuchElementException, which
            // matches the Iterator contract.
            return en.nextElement();
        }

        /*
         * (non-Javadoc)
         * @see java.util.Iterator#remove()
         */
        public void remove() throws UnsupportedOperationException
        {
            // Enumeration offers no removal, so none is possible here.
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Creates an iterator for an Enumeration object. If the Enumeration is
     * empty, an Iterator is returned that contains no element.
     *
     * @param   en
     * @return  the newly created iterator
     * @see     ResettableIteratorImpl#getEmptyIterator()
     */
    public static <T> Iterator<T> createIterator(Enumeration<T> en)
    {
        // hasMoreElements does not consume an element. An empty enumeration yields the shared
        // empty iterator, and a non-empty one is wrapped with all its elements.
        if (en.hasMoreElements())
        {
            return new Enumeration2Iterator<T>(en);
        }
        else
        {
            return ResettableIteratorImpl.<T> getEmptyIterator();
        }
    }

    /**
     * Creates an iterator for a Collection object. If the Collection is empty,
     * an Iterator is returned that contains no element.
     *
     * @param   col
     * @return  the newly created iterator
     * @see     ResettableIteratorImpl#getEmptyIterator()
     */
    public static <T> Iterator<T> createIterator(Collection<T> col)
    {
        if (!col.isEmpty())
        {
            // The collection's own iterator is returned, so removal follows that collection's
            // rules.
            return col.iterator();
        }
        return ResettableIteratorImpl.<T> getEmptyIterator();
    }

    /**
     * Creates an iterator for a Map object. If the Map is empty, an Iterator is
     * returned that contains no element.
     *
     * @param   map
     * @return  the newly created iterator
     * @see     ResettableIteratorImpl#getEmptyIterator()
     */
    public static <K, V> Iterator<V> createIterator(Map<K, V> map)
    {
        if (!map.isEmpty())
        {
            // Only the values are iterated; keys are not visible through this iterator.
            return map.values().iterator();
        }
        return ResettableIteratorImpl.<V> getEmptyIterator();
    }

    /**
     * Creates an iterator that contains no elements.
     *
     * @return  the newly created iterator
     * @see     ResettableIteratorImpl#getEmptyIterator()
     */
    public static Iterator createEmptyIterator()
    {
        return ResettableIteratorImpl.getEmptyIterator();
    }

    /**
     * Creates an iterator that contains no elements.
     *
     * @param type Return type
     * @return  the newly created iterator
     * @see     ResettableIteratorImpl#getEmptyIterator()
     */
    @SuppressWarnings({ "unchecked" })
    public static <T> Iterator<T> createEmptyIterator(Class<?> type)
    {
        return ResettableIteratorImpl.getEmptyIterator();
    }

    /**
     * Creates a resettable iterator for a Enumaration object. If the
     * Enumaration is not empty, a resetteble wrapper for this Enumaration
     * will be created.
     *
     * @param   en
     *
     * @return  the newly created iterator
     *
     * @see     ResettableIteratorImpl
     */
    public static <E> ResettableIterator<E> createResettableIterator(Enumeration<E> en)
    {
        if (en.hasMoreElements())
        {
            return new ResettableIteratorImpl<E>(en);
        }
        else
        {
            return ResettableIteratorImpl.<E> getEmptyIterator();
        }
    }

    /**
     * Creates a resettable iterator for a Iterator object. If the Iterator is
     * not empty, a resetteble wrapper for this Iterator will be created.
     *
     * @param   iter
     *
     * @return  the newly created iterator
     *
     * @see     ResettableIteratorImpl
     */
    public static <E> ResettableIterator<E> createResettableIterator(Iterator<E> iter)
    {
        // hasNext does not consume an element, so the wrapper still sees the first one.
        if (iter.hasNext())
        {
            return new ResettableIteratorImpl<E>(iter);
        }
        else
        {
            return ResettableIteratorImpl.<E> getEmptyIterator();
        }
    }

    /**
     * Creates a resettable iterator for a Collection object. If the Collection
     * is not empty, a resetteble wrapper for the collection's iterator will be
     * created.
     *
     * @param   col
     *
     * @return  the newly created iterator
     *
     * @see     ResettableIteratorImpl
     */
    public static <E> ResettableIterator<E> createResettableIterator(Collection<E> col)
    {
        if (!col.isEmpty())
        {
            // Only the collection's iterator is wrapped, not the collection itself.
            return new ResettableIteratorImpl<E>(col.iterator());
        }
        else
        {
            return ResettableIteratorImpl.<E> getEmptyIterator();
        }
    }

    /**
     * Creates a resettable iterator for a Map object. If the Map is not empty,
     * a resetteble wrapper for the value iterator of the map will be created.
     *
     * @param   map
     *
     * @return  the newly created iterator
     *
     * @see     ResettableIteratorImpl
     */
    public static <E> ResettableIterator<E> createResettableIterator(Map<?, E> map)
    {
        if (!map.isEmpty())
        {
            // Only the map's values are wrapped; keys are dropped.
            return new ResettableIteratorImpl<E>(map.values().iterator());
        }
        else
        {
            return ResettableIteratorImpl.<E> getEmptyIterator();
        }
    }

    /**
     * Creates an iterator that contains no elements.
     *
     * @return  the newly created iterator
     *
     * @see     ResettableIteratorImpl#getEmptyIterator()
     */
    public static ResettableIterator createEmptyResettableIterator()
    {
        return ResettableIteratorImpl.getEmptyIterator();
    }

    /**
     * This method creates an instance of a PageableIterator that does not
     * contain any elements.
     *
     * @return a new instance of PageableIterator
     */
    public static PageableIterator createEmptyPageableIterator()
    {
        return PageableIteratorImpl.getEmptyIterator();
    }

    /**
     * Creates an enumeration that contains no elements.
     *
     * @return  the newly created enumeration
     *
     * @see     ResettableIteratorImpl#getEmptyEnumeration()
     */
    public static Enumeration createEmptyEnumeration()
    {
        return ResettableIteratorImpl.getEmptyEnumeration();
    }

    /**
     * Creates a collection from an iterator.
     *
     * @return  the new collection, or null if the iterator is null
     */
    public static <T> Collection<T> createCollection(Iterator<T> it)
    {
        Collection<T> c = new ArrayList<T>();
        // A null iterator yields null rather than an empty collection. Otherwise the iterator is
        // fully consumed.
        if (it == null)
        {
            return null;
        }

        while (it.hasNext())
        {
            c.add(it.next());
        }

        return c;
    }

    /**
     * Creates an Iterator witch contains the Elements of the given array.
     *
     * @param items elements the iterator should iterate over
     * @return Iterator based on the given elements
     */
    public static <T> Iterator<T> createIterator(T... items)
    {
        ArrayList<T> list = new ArrayList<T>();
        // The items are copied into a new list, so later changes to the array do not affect the
        // iterator. No arguments gives a fresh empty iterator, not the shared empty one.
        Collections.<T> addAll(list, items);
        return list.iterator();
    }
}
