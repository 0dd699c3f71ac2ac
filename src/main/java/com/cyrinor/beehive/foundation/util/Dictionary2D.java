package com.cyrinor.beehive.foundation.util;

import java.util.Iterator;

/**
 * Interface of a two-dimensional dictionary.
 */
public interface Dictionary2D
{
    /**
     * Returns the entry for the specified key pair.
     *
     * @param key1   The first key component.
     * @param key2   The second key component.
     * @return The entry or <code>null</code>.
     */
    Object get(Object key1, Object key2);

    /**
     * Puts the entry into the dictionary.
     *
     * @param key1   The first key component.
     * @param key2   The second key component.
     * @param value  The entry to insert.
     * @return the old value or <code>null</code>.
     */
    Object put(Object key1, Object key2, Object value) throws NullPointerException;

    /**
     * Clears all entries from the dictionary.
     */
    void clear();

    /**
     * Indicates whether or not the dictionary is empty.
     *
     * @return <code>true</code> if and only if the dictionary contains no
     * entries.
     */
    boolean isEmpty();

    /**
     * Removes an entry from the dictionary and returns it, or <code>null</code>
     * if this entry did not exist.
     *
     * @param key1   The first key component.
     * @param key2   The second key component.
     * @return the entry previously removed from the dictionary.
     */
    Object remove(Object key1, Object key2);

    /**
    * Returns a key iterator for iterating over the dictionary's keys.
    *
    * @return A key iterator.
    */
    Iterator getKeyIterator();

    /**
    * Returns a key iterator for iterating over the dictionary's
    * keys in the specified context.
    *
    * @param key1 The first key component.
    * @return A key iterator.
    */
    Iterator getKeyIterator(Object key1);
}
