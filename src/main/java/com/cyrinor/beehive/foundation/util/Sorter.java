package com.cyrinor.beehive.foundation.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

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
        // Elements that compare as equal are all kept, so the result has the same length as the
        // input. A null comparator means natural ordering.
        List<E> list = new ArrayList<E>();
        while (it.hasNext())
        {
            list.add(it.next());
        }
        Collections.sort(list, comparator);
        return list.iterator();
    }
}
