package com.cyrinor.beehive.foundation.util;

import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * This class provides a set of common sorting tasks.
 */
public final class Sorter
{
    private Sorter()
    {
        super();
    }

    /**
     * Sorts the given iterator with the given comparator and returns the
     * sorted iterator.
     * @param it the iterator to be sorted.
     * @param comparator the comparator used for sorting.
     * @return the sorted iterator.
     */
    public static <E> Iterator<E> sort(Iterator<E> it, Comparator<? super E> comparator)
    {
        // TreeSet drops elements that compare as equal, so the result can be shorter than the
        // input. A null comparator means natural ordering.
        TreeSet<E> set = new TreeSet<E>(comparator);
        while (it.hasNext())
        {
            set.add(it.next());
        }
        return set.iterator();
    }
}
